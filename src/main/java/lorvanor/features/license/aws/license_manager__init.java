/*
 * Loads a Clojure namespace by interning its vars, attaching their metadata and binding their root
 * values; the metadata documents functions that check AWS License Manager license data and convert
 * it. The static block fills every static field in initConstants, pushes namespace and
 * class-loader thread bindings, runs load(), and pops those bindings even when load() fails.
 * load() enters the namespace and restores its doc metadata. It then runs the namespace's loading
 * steps and a transactional step, and gives each var its metadata and then its root value, in a
 * fixed order. The fields are the state the two methods share, so load() must never run before
 * initConstants.
 */
package lorvanor.features.license.aws;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of LicenseManager protocol using AWS License Manager as the underlying mechanism,
 *   (API through which we retrieve license information).
 *   This is used for AWS Marketplace installations - but only for the 'Contract pricing' option:
 *       https://aws.amazon.com/marketplace/pp/prodview-<listing-id>
 *
 *   Note that we do not support trial licenses for AWS Marketplace contract pricing.
 *
 *   [Contract pricing]
 *   The product code is: <product-code>
 *   The product ID/SKU (uuid) is: <product-id>
 *
 *   CAUTION: ProductSKU (in the list-received-licenses filter and also in its response) is actually Product ID,  not product code!
 *   This is typically an UUID, transformed to get the product _code_.
 *   The steps for this are documented in Seller workshop: https://catalog.workshops.aws/mpseller/en-US/ami/list-ami-upfront-payment
 *   ```
 *       PRODUCT_CODE=$(node --eval="console.log(BigInt('0x${PRODUCT_ID}'.replace(/-/g,'')).toString(36));");
 *       echo -e "Product ID: ${PRODUCT_ID}\nProduct code: ${PRODUCT_CODE}";
 *   ```
 *   This product ID/SKU is what you see on Marketplace when you visit our product page:
 *   - https://aws.amazon.com/marketplace/pp/prodview-<listing-id> -> Continue -> https://aws.amazon.com/marketplace/server/procurement?productId=<product-id>
 *
 *   The assumption is that we are running on an AWS machine and there's associated 'product code' available via EC2 metadata.
 *   The same product code is also hardcoded to make sure the instance's product code matches our product.
 *   That makes sure that:
 *   - it won't match our BYOL product listing (or a completely different marketplace product)
 *   - it's used on an actual AWS instance configured where our marketplace product is installed
 *   NOTE: for local developement, please create `/usr/local/bin/ec2-metadata` (see `lorvanor.features.license.aws.metadata`)
 *
 *   The AWS Manager API that we use is ListReceivedLicenses instead of CheckoutLicense typically suggested in AWS docs.
 *   The reason is that ListReceivedLicenses is simpler and doesn't require us to know dimension (plan) in advance,
 *   CheckoutLicense / CheckInLicense could be useful if we want to restrict usage to a single instance,
 *   but that's not what we normally do anyway.
 *
 *   ## RESOURCES
 *   - AMI products with contract pricing: https://docs.aws.amazon.com/marketplace/latest/buyerguide/buyer-ami-contracts.html
 *   - Contract pricing for AMI products with AWS License Manager: https://docs.aws.amazon.com/marketplace/latest/userguide/ami-license-manager-integration.html
 *   - AWS Marketplace seller workshop -> Lab: List AMI products priced by upfront payment https://catalog.workshops.aws/mpseller/en-US/ami/list-ami-upfront-payment
 *   - https://docs.aws.amazon.com/license-manager/latest/userguide/granted-licenses.html#manage-granted-licenses
 *     - Notice that licenses for AWS Marketplace subscriptions that you purchase are automatically accepted and activated.
 *   - A very useful blog post covering details not mentioned elsewhere: https://aws.amazon.com/blogs/awsmarketplace/aws-license-manager-integration-aws-marketplace-ami-containers-contract-pricing/
 *
 **/
public class license_manager__init {
    /**
     * Clojure's in-ns var; load() invokes its root function with nsSymbol to create or enter the
     * namespace before anything is bound in it.
     */
    public static Var inNsVar;
    /**
     * Namespace symbol carrying the namespace doc string as metadata; load() casts it to Symbol
     * for Namespace.find, so it must remain a Symbol despite the AFn field type.
     */
    public static AFn nsSymbol;
    /**
     * The same doc map as on nsSymbol, applied through resetMeta so the Namespace object itself
     * carries the docs, replacing whatever metadata it held.
     */
    public static AFn nsMeta;
    /**
     * Compared with nsSymbol in load() to decide whether the transactional step runs; for this
     * namespace the two symbols differ, so that step always runs.
     */
    public static AFn clojureCoreSymbol;
    /**
     * Target of the Var.set call in load(); that call can only change a thread binding, never the
     * var's root.
     */
    public static Var warnOnReflectionVar;
    /**
     * From here the fields come in pairs: a var of this namespace and the metadata map load() sets
     * on it just before binding its root, so the docs and arglists are in place whenever the value
     * is.
     */
    public static Var defaultAdminUsernameVar;
    public static AFn defaultAdminUsernameMeta;
    public static Var awsMarketplaceKeyFingerprintVar;
    public static AFn awsMarketplaceKeyFingerprintMeta;
    /**
     * The paired metadata marks this var :private, the only var in this namespace whose metadata
     * carries that flag.
     */
    public static Var codesceneEntitlementsVar;
    public static AFn codesceneEntitlementsMeta;
    public static Var verifyLicenseVar;
    public static AFn verifyLicenseMeta;
    public static Var awsLicenseToCodesceneLicenseVar;
    public static AFn awsLicenseToCodesceneLicenseMeta;
    public static Var getLicenseVar;
    public static AFn getLicenseMeta;
    public static Var defaultAdminUserVar;
    public static AFn defaultAdminUserMeta;
    public static Var makeLicenseManagerVar;
    public static AFn makeLicenseManagerMeta;

    static {
        // initConstants must come first because load() dereferences every field it assigns; a
        // field still null at that point would make load() fail with a NullPointerException.
        initConstants();
        // Pushes one frame of thread bindings, including the current namespace and this class's
        // loader, so the loading steps resolve names and classes in that context.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("lorvanor.features.license.aws.license_manager__init").getClassLoader());
        try {
            // A Throwable escaping load() leaves the static initializer, and the JVM then treats
            // this class as failed to initialize.
            load();
        } finally {
            // Popped in finally so a failed load does not leave the pushed namespace and loader
            // bound on the loading thread.
            Var.popThreadBindings();
        }
    }

    /**
     * Enters the namespace and binds all its vars one after another; it relies on initConstants
     * having run, because every value it touches comes from the static fields.
     */
    public static void load() {
        try {
            ((IFn) license_manager__init.inNsVar.getRawRoot()).invoke(license_manager__init.nsSymbol);
            // find rather than findOrCreate: in-ns has just made the namespace, so the lookup
            // finds it; resetMeta then replaces its metadata wholesale with the doc map.
            Namespace.find((Symbol) license_manager__init.nsSymbol).resetMeta((IPersistentMap)license_manager__init.nsMeta);
            // Runs the namespace's loading function before any var of this namespace receives a
            // root value.
            new license_manager$loading__6789__auto____51055().invoke();
            // The guard only skips the step while loading clojure.core itself; here the symbols
            // never match.
            if (!license_manager__init.nsSymbol.equals(license_manager__init.clojureCoreSymbol)) {
                // runInTransaction runs the function inside a Clojure STM transaction, so any ref
                // changes it makes commit together or the function is retried.
                LockingTransaction.runInTransaction(new license_manager$fn__51057());
            }
            // Var.set throws unless the var has a thread binding on this thread, so this depends
            // on such a binding existing while the namespace loads and leaves the root value
            // untouched.
            license_manager__init.warnOnReflectionVar.set((Object)Boolean.TRUE);
            license_manager__init.defaultAdminUsernameVar.setMeta((IPersistentMap)license_manager__init.defaultAdminUsernameMeta);
            // The admin username root is a fixed string literal; nothing here derives it from the
            // instance or its metadata.
            license_manager__init.defaultAdminUsernameVar.bindRoot((Object)"aws.marketplace");
            license_manager__init.awsMarketplaceKeyFingerprintVar.setMeta((IPersistentMap)license_manager__init.awsMarketplaceKeyFingerprintMeta);
            // Bound as a literal string, so every reader of this var sees the same value
            // regardless of the instance it runs on.
            license_manager__init.awsMarketplaceKeyFingerprintVar.bindRoot((Object)"aws:294406891311:AWS/Marketplace:issuer-fingerprint");
            license_manager__init.codesceneEntitlementsVar.setMeta((IPersistentMap)license_manager__init.codesceneEntitlementsMeta);
            // Function vars are bound to fresh instances of their function classes; setMeta comes
            // first in each pair so the doc and arglists are attached before the value becomes
            // visible.
            license_manager__init.codesceneEntitlementsVar.bindRoot((Object)new license_manager$codescene_entitlements());
            license_manager__init.verifyLicenseVar.setMeta((IPersistentMap)license_manager__init.verifyLicenseMeta);
            license_manager__init.verifyLicenseVar.bindRoot((Object)new license_manager$verify_license());
            license_manager__init.awsLicenseToCodesceneLicenseVar.setMeta((IPersistentMap)license_manager__init.awsLicenseToCodesceneLicenseMeta);
            license_manager__init.awsLicenseToCodesceneLicenseVar.bindRoot((Object)new license_manager$aws_license__GT_codescene_license());
            license_manager__init.getLicenseVar.setMeta((IPersistentMap)license_manager__init.getLicenseMeta);
            license_manager__init.getLicenseVar.bindRoot((Object)new license_manager$get_license());
            license_manager__init.defaultAdminUserVar.setMeta((IPersistentMap)license_manager__init.defaultAdminUserMeta);
            license_manager__init.defaultAdminUserVar.bindRoot((Object)new license_manager$default_admin_user());
            // Runs one more top-level form between binding default-admin-user and
            // make-license-manager; its place in this sequence decides which vars already have
            // roots when it runs.
            new license_manager$fn__51082().invoke();
            license_manager__init.makeLicenseManagerVar.setMeta((IPersistentMap)license_manager__init.makeLicenseManagerMeta);
            // make-license-manager is bound last, so by the time its root is set every var
            // assigned above in load() already has its value.
            license_manager__init.makeLicenseManagerVar.bindRoot((Object)new license_manager$make_license_manager());
        }
        catch (Throwable e) {
            // Passes the original Throwable on unchanged, so a failure in any step above surfaces
            // with its own type and stack trace rather than inside a wrapper.
            throw rethrow(e);
        }
    }

    /**
     * Builds every constant without running any of the namespace's code; RT.var finds or creates
     * both the namespace and each var, so the vars exist after this call but stay unbound until
     * load() runs.
     */
    public static void initConstants() {
        // required vars
        inNsVar = RT.var("clojure.core", "in-ns");

        // required constants
        nsSymbol = (AFn) Symbol.intern(null, "lorvanor.features.license.aws.license-manager").withMeta(RT.map(RT.keyword(null, "doc"), "Implementation of LicenseManager protocol using AWS License Manager as the underlying mechanism,\n  (API through which we retrieve license information).\n  This is used for AWS Marketplace installations - but only for the 'Contract pricing' option:\n      https://aws.amazon.com/marketplace/pp/prodview-<listing-id>\n\n  Note that we do not support trial licenses for AWS Marketplace contract pricing.\n\n  [Contract pricing]\n  The product code is: <product-code>\n  The product ID/SKU (uuid) is: <product-id>\n\n  CAUTION: ProductSKU (in the list-received-licenses filter and also in its response) is actually Product ID,  not product code!\n  This is typically an UUID, transformed to get the product _code_.\n  The steps for this are documented in Seller workshop: https://catalog.workshops.aws/mpseller/en-US/ami/list-ami-upfront-payment\n  ```\n      PRODUCT_CODE=$(node --eval=\"console.log(BigInt('0x${PRODUCT_ID}'.replace(/-/g,'')).toString(36));\");\n      echo -e \"Product ID: ${PRODUCT_ID}\n  Product code: ${PRODUCT_CODE}\";\n  ```\n  This product ID/SKU is what you see on Marketplace when you visit our product page:\n  - https://aws.amazon.com/marketplace/pp/prodview-<listing-id> -> Continue -> https://aws.amazon.com/marketplace/server/procurement?productId=<product-id>\n\n  The assumption is that we are running on an AWS machine and there's associated 'product code' available via EC2 metadata.\n  The same product code is also hardcoded to make sure the instance's product code matches our product.\n  That makes sure that:\n  - it won't match our BYOL product listing (or a completely different marketplace product)\n  - it's used on an actual AWS instance configured where our marketplace product is installed\n  NOTE: for local developement, please create `/usr/local/bin/ec2-metadata` (see `lorvanor.features.license.aws.metadata`)\n\n  The AWS Manager API that we use is ListReceivedLicenses instead of CheckoutLicense typically suggested in AWS docs.\n  The reason is that ListReceivedLicenses is simpler and doesn't require us to know dimension (plan) in advance,\n  CheckoutLicense / CheckInLicense could be useful if we want to restrict usage to a single instance,\n  but that's not what we normally do anyway.\n\n  ## RESOURCES\n  - AMI products with contract pricing: https://docs.aws.amazon.com/marketplace/latest/buyerguide/buyer-ami-contracts.html \n  - Contract pricing for AMI products with AWS License Manager: https://docs.aws.amazon.com/marketplace/latest/userguide/ami-license-manager-integration.html\n  - AWS Marketplace seller workshop -> Lab: List AMI products priced by upfront payment https://catalog.workshops.aws/mpseller/en-US/ami/list-ami-upfront-payment \n  - https://docs.aws.amazon.com/license-manager/latest/userguide/granted-licenses.html#manage-granted-licenses\n    - Notice that licenses for AWS Marketplace subscriptions that you purchase are automatically accepted and activated.\n  - A very useful blog post covering details not mentioned elsewhere: https://aws.amazon.com/blogs/awsmarketplace/aws-license-manager-integration-aws-marketplace-ami-containers-contract-pricing/\n  ."));
        // Repeats the doc string already on nsSymbol; both copies are needed because the symbol's
        // metadata and the Namespace object's metadata are separate.
        nsMeta = (AFn) RT.map(RT.keyword(null, "doc"), "Implementation of LicenseManager protocol using AWS License Manager as the underlying mechanism,\n  (API through which we retrieve license information).\n  This is used for AWS Marketplace installations - but only for the 'Contract pricing' option:\n      https://aws.amazon.com/marketplace/pp/prodview-<listing-id>\n\n  Note that we do not support trial licenses for AWS Marketplace contract pricing.\n\n  [Contract pricing]\n  The product code is: <product-code>\n  The product ID/SKU (uuid) is: <product-id>\n\n  CAUTION: ProductSKU (in the list-received-licenses filter and also in its response) is actually Product ID,  not product code!\n  This is typically an UUID, transformed to get the product _code_.\n  The steps for this are documented in Seller workshop: https://catalog.workshops.aws/mpseller/en-US/ami/list-ami-upfront-payment\n  ```\n      PRODUCT_CODE=$(node --eval=\"console.log(BigInt('0x${PRODUCT_ID}'.replace(/-/g,'')).toString(36));\");\n      echo -e \"Product ID: ${PRODUCT_ID}\n  Product code: ${PRODUCT_CODE}\";\n  ```\n  This product ID/SKU is what you see on Marketplace when you visit our product page:\n  - https://aws.amazon.com/marketplace/pp/prodview-<listing-id> -> Continue -> https://aws.amazon.com/marketplace/server/procurement?productId=<product-id>\n\n  The assumption is that we are running on an AWS machine and there's associated 'product code' available via EC2 metadata.\n  The same product code is also hardcoded to make sure the instance's product code matches our product.\n  That makes sure that:\n  - it won't match our BYOL product listing (or a completely different marketplace product)\n  - it's used on an actual AWS instance configured where our marketplace product is installed\n  NOTE: for local developement, please create `/usr/local/bin/ec2-metadata` (see `lorvanor.features.license.aws.metadata`)\n\n  The AWS Manager API that we use is ListReceivedLicenses instead of CheckoutLicense typically suggested in AWS docs.\n  The reason is that ListReceivedLicenses is simpler and doesn't require us to know dimension (plan) in advance,\n  CheckoutLicense / CheckInLicense could be useful if we want to restrict usage to a single instance,\n  but that's not what we normally do anyway.\n\n  ## RESOURCES\n  - AMI products with contract pricing: https://docs.aws.amazon.com/marketplace/latest/buyerguide/buyer-ami-contracts.html \n  - Contract pricing for AMI products with AWS License Manager: https://docs.aws.amazon.com/marketplace/latest/userguide/ami-license-manager-integration.html\n  - AWS Marketplace seller workshop -> Lab: List AMI products priced by upfront payment https://catalog.workshops.aws/mpseller/en-US/ami/list-ami-upfront-payment \n  - https://docs.aws.amazon.com/license-manager/latest/userguide/granted-licenses.html#manage-granted-licenses\n    - Notice that licenses for AWS Marketplace subscriptions that you purchase are automatically accepted and activated.\n  - A very useful blog post covering details not mentioned elsewhere: https://aws.amazon.com/blogs/awsmarketplace/aws-license-manager-integration-aws-marketplace-ami-containers-contract-pricing/\n  .");
        clojureCoreSymbol = Symbol.intern(null, "clojure.core");
        warnOnReflectionVar = RT.var("clojure.core", "*warn-on-reflection*");

        // compiled constants
        defaultAdminUsernameVar = RT.var("lorvanor.features.license.aws.license-manager", "default-admin-username");
        // Source-position metadata only: the :line, :column and :file keys record where the
        // definition sits in the namespace's source file, with no doc or arglists.
        defaultAdminUsernameMeta = (AFn) RT.map(RT.keyword(null, "line"), 57, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager.clj");
        awsMarketplaceKeyFingerprintVar = RT.var("lorvanor.features.license.aws.license-manager", "aws-marketplace-key-fingerprint");
        awsMarketplaceKeyFingerprintMeta = (AFn) RT.map(RT.keyword(null, "line"), 61, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager.clj");
        codesceneEntitlementsVar = RT.var("lorvanor.features.license.aws.license-manager", "codescene-entitlements");
        // :private true hides the var from plain references in other namespaces; :arglists is a
        // list of argument vectors, here the single vector [entitlements].
        codesceneEntitlementsMeta = (AFn) RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create((Object)Symbol.intern(null, "entitlements")))), RT.keyword(null, "doc"), "Returns only those entitlements that are directly relevant to us,\n  that is the dimensions 'standard_authors' or 'pro_authors'.\n  Ideally, there will only be one such entitlement.", RT.keyword(null, "line"), 69, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager.clj");
        verifyLicenseVar = RT.var("lorvanor.features.license.aws.license-manager", "verify-license");
        // The recorded arglist shows a map argument destructured with :keys [Licenses] and also
        // bound whole as aws-license-data, plus a clock hinted as Clock; per the doc the result is
        // that map with :errors and :warnings added, possibly as empty vectors.
        verifyLicenseMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create((Object)RT.map(RT.keyword(null, "keys"), Tuple.create((Object)Symbol.intern(null, "Licenses")), RT.keyword(null, "as"), Symbol.intern(null, "aws-license-data")), (Object)Symbol.intern(null, "clock").withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "Clock")))))), RT.keyword(null, "doc"), "Checks the license data returned by License Manager to make sure it corresponds to a proper subscription of our product.\n  Returns the original data enriched with :errors and :warnings keys, possibly with [] as values.", RT.keyword(null, "line"), 77, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager.clj");
        awsLicenseToCodesceneLicenseVar = RT.var("lorvanor.features.license.aws.license-manager", "aws-license->codescene-license");
        // A single argument, raw-license; the doc's sample shows the output shape, with :issuer
        // :aws and the issuer-specific references grouped under :issuer-extra.
        awsLicenseToCodesceneLicenseMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create((Object)Symbol.intern(null, "raw-license")))), RT.keyword(null, "doc"), "Converts raw license data received from License Manager into a suitable domain representation.\n  The format is similar to what we get from licensing.example/api/license/check\n     {:username \"jane.doe\", :authors 5050, :end-date 1734812306, :codescene-plan :legacy-plan ...}\n\n  The fields :license-ref, :beneficiary-ref, and :product are somewhat issuer specific.\n  For AWS marketplace they contain License ARN, Beneficiary AWS account ARN, and Marketplace product name and SKU.\n\n  ;; Sample license data that can be returned by this function:\n  {:issuer :aws\n   :username \"aws.marketplace\" ; username is always hardcoded to 'aws-marketplace'\n   :codescene-plan :standard-plan\n   :authors 5\n   :end-date 1718427924\n   :issuer-extra {\n    :license-ref \"arn:aws:license-manager::294406891311:license:l-0123456789abcdef0123456789abcdef\"\n    :beneficiary-ref \"arn:aws:iam::111122223333:root\"\n    :product {:name \"CodeScene (Contract pricing)\"\n              :sku \"<product-id>\"}}}\n  ", RT.keyword(null, "line"), 122, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager.clj");
        getLicenseVar = RT.var("lorvanor.features.license.aws.license-manager", "get-license");
        // Two arities are recorded: one taking only the API client, and one also taking a clock
        // with the same Clock hint that verify-license's arglist carries.
        getLicenseMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create((Object)Symbol.intern(null, "license-manager-api")), (Object)Tuple.create((Object)Symbol.intern(null, "license-manager-api"), (Object)Symbol.intern(null, "clock").withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "Clock")))))), RT.keyword(null, "doc"), "Retrieves a valid license via License Manager API if this instance is entitled for consumption of CodeScene services.\n  Throws an exception if it finds any fatal problems with the license.\n\n  NOTE about warnings: if both plans/dimensions are present in the license a warning is generated,\n  BUT it's not propagated to the caller, only logged.\n  If we really to show them to the end user in a more visible way, we can do it later,\n  but it will complicate the code.", RT.keyword(null, "line"), 171, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager.clj");
        defaultAdminUserVar = RT.var("lorvanor.features.license.aws.license-manager", "default-admin-user");
        // The recorded arglist is a single empty vector, so the function takes no arguments; its
        // doc says the credentials come from the EC2 instance ID.
        defaultAdminUserMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create())), RT.keyword(null, "doc"), "Returns the default admin user username and password based on ec2 instance id.\n  Instance ID is a randomized string only known to the person with access to the AWS infrastructure.\n  As such, it should be secure enough for our purpose.\n  It's also recommended here: https://docs.aws.amazon.com/marketplace/latest/userguide/aws-marketplace-listing-checklist.html ", RT.keyword(null, "line"), 191, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager.clj");
        makeLicenseManagerVar = RT.var("lorvanor.features.license.aws.license-manager", "make-license-manager");
        // Two arities are recorded, one with no arguments and one taking aws-profile, the named
        // profile the doc says supplies the credentials.
        makeLicenseManagerMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create(), (Object)Tuple.create((Object)Symbol.intern(null, "aws-profile")))), RT.keyword(null, "doc"), "Constructs a new instance of the API client for AWS License Manager\n  using `aws-profile` as an authentication mechanism ('profile credentials provider').\n  The profile should be 'default' for real deployments and 'empear-dev-mfa' for local development.", RT.keyword(null, "line"), 207, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager.clj");
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(e) so Java's flow
        // checks see each catch block end in a throw.
        throw (T) thrown;
    }
}
