/*
 * Loads the Clojure namespace lorvanor.features.license.aws.metadata when this class is
 * initialized. The static block first runs initConstants, which fills every static field with
 * interned vars, symbols and metadata maps, then pushes namespace and class-loader thread bindings
 * around a call to load. load switches to the namespace, resets its metadata, runs the loading
 * function and a transaction step, then gives each var its metadata and root value. The roots are
 * a product code string and function objects whose doc metadata describes reading EC2 metadata,
 * deriving a UUID product id from a hexadecimal product code, checking that code, and reading the
 * instance id.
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

/**
 * Fetches information such as product code and instance id from ec2 metadata.
 *
   NOTE: for local developement, please create `/usr/local/bin/ec2-metadata` with the following-content:
```
      #!/bin/bash
      echo 'instance-id: <instance id>' # used as the default admin account password
      echo 'product-codes: <product code>' # our Contract pricing product code
```
  See `lorvanor.features.license.aws.license-manager` for information about product code and product ID/SKU.
 */
public class metadata__init {
    /**
     * Var for contract-pricing-product-code; load binds its root to a string literal, and the doc
     * of check-product-code-and-return-product-id names it as the code that the metadata code is
     * compared with.
     */
    public static Var contractPricingProductCodeVar;

    /**
     * Metadata holding only the source line, column and file, so this var carries no doc string.
     */
    public static AFn contractPricingProductCodeMeta;

    /**
     Returns the contents of ec2-metadata as reported by `ec2-metadata` script presumably on the path.
       Returns nil if it cannot read the metadata.
     */
    public static Var ec2MetadataBlobVar;

    public static AFn ec2MetadataBlobMeta;

    /**
     * Var for uuid-from-string; its metadata marks it private and gives one argument,
     * hexadecimal-string.
     */
    public static Var uuidFromStringVar;

    public static AFn uuidFromStringMeta;

    /**
     Transforms our aws marketplace product code into an id.
       product-code is hexadecimal version of product id (UUID) with removed dashes.
       See `lorvanor.features.license.aws.license-manager` for information about product code and product ID/SKU.
     */
    public static Var productCodeToProductIdVar;

    public static AFn productCodeToProductIdMeta;

    /**
     Fetches the product code from EC2 metadata and verifies it's the same as `contract-pricing-product-code`.
       The point of also fetching the code from metadata is to make it harder to run it on any machine
       and pretend it's an actual AWS Marketplace installation.
     
       NOTE: Product code is different from Product ID (also called SKU) - but product ID is _derived from product code_;
       see `product-code->product-id`
     */
    public static Var checkProductCodeAndReturnProductIdVar;

    public static AFn checkProductCodeAndReturnProductIdMeta;

    /**
     * Var for ec2-instance-id; its metadata lists a single zero-argument arity and no doc.
     */
    public static Var ec2InstanceIdVar;

    public static AFn ec2InstanceIdMeta;

    /**
     * Root of clojure.core/in-ns, invoked at the start of load to make the namespace current.
     */
    public static Var inNsVar;

    /**
     * Namespace symbol, created with the same doc map that nsMeta holds.
     */
    public static AFn nsSymbol;

    public static AFn nsMeta;

    /**
     * Compared with nsSymbol so that the transaction step in load is skipped only when the
     * namespace is clojure.core itself.
     */
    public static AFn clojureCoreSymbol;

    public static Var warnOnReflectionVar;

    /**
     * Throws any Throwable without a throws clause; at the call site T is inferred as an unchecked
     * type, so a checked exception from load escapes unwrapped, and the declared return value is
     * never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void load() {
        try {
            ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
            // Replaces whatever metadata the namespace already had with the doc map, so reloading
            // does not keep stale entries.
            Namespace.find((Symbol) nsSymbol).resetMeta((IPersistentMap) nsMeta);
            // Runs the loading function before any var is bound, so anything it sets up is in
            // place for the steps below.
            new metadata$loading__6789__auto____42302().invoke();
            if (!nsSymbol.equals(clojureCoreSymbol)) {
                // Runs this step inside a LockingTransaction, so any ref it changes is updated
                // atomically; it is skipped for clojure.core.
                LockingTransaction.runInTransaction(new metadata$fn__42304());
            }
            // Var.set changes only the current thread binding, so this depends on the bindings
            // pushed in the static block and ends when they are popped.
            warnOnReflectionVar.set(Boolean.TRUE);
            contractPricingProductCodeVar.setMeta((IPersistentMap) contractPricingProductCodeMeta);
            // Bound to a plain string rather than a function, so callers read the code by
            // dereferencing the var.
            contractPricingProductCodeVar.bindRoot("YOUR_PRODUCT_CODE");
            ec2MetadataBlobVar.setMeta((IPersistentMap) ec2MetadataBlobMeta);
            // Each pair attaches metadata before binding the root; the metadata for this var
            // includes private true and a zero-argument arglist.
            ec2MetadataBlobVar.bindRoot(new metadata$ec2_metadata_blob());
            uuidFromStringVar.setMeta((IPersistentMap) uuidFromStringMeta);
            uuidFromStringVar.bindRoot(new metadata$uuid_from_string());
            productCodeToProductIdVar.setMeta((IPersistentMap) productCodeToProductIdMeta);
            productCodeToProductIdVar.bindRoot(new metadata$product_code__GT_product_id());
            checkProductCodeAndReturnProductIdVar.setMeta((IPersistentMap) checkProductCodeAndReturnProductIdMeta);
            // Its metadata lists two arities, none and one expected-product-code, so callers may
            // pass their own expected code.
            checkProductCodeAndReturnProductIdVar.bindRoot(new metadata$check_product_code_and_return_product_id());
            ec2InstanceIdVar.setMeta((IPersistentMap) ec2InstanceIdMeta);
            ec2InstanceIdVar.bindRoot(new metadata$ec2_instance_id());
        } catch (Throwable undeclared) {
            // The throw never completes normally because rethrow always throws; it only satisfies
            // the compiler.
            throw rethrow(undeclared);
        }
    }

    /**
     * Must run before load, because load dereferences every field set here; RT.var interns each
     * var in its namespace, so the vars exist even before load binds them.
     */
    public static void initConstants() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = (AFn) Symbol.intern(null, "lorvanor.features.license.aws.metadata").withMeta(RT.map(RT.keyword(null, "doc"), "Fetches information such as product code and instance id from ec2 metadata.\n\n    NOTE: for local developement, please create `/usr/local/bin/ec2-metadata` with the following-content:\n  ```\n      #!/bin/bash\n      echo 'instance-id: i-0123456789abcdef0' # used as the default admin account password\n      echo 'product-codes: YOUR_PRODUCT_CODE' # our Contract pricing product code\n  ```\n  See `lorvanor.features.license.aws.license-manager` for information about product code and product ID/SKU.\n"));
        nsMeta = (AFn) RT.map(RT.keyword(null, "doc"), "Fetches information such as product code and instance id from ec2 metadata.\n\n    NOTE: for local developement, please create `/usr/local/bin/ec2-metadata` with the following-content:\n  ```\n      #!/bin/bash\n      echo 'instance-id: i-0123456789abcdef0' # used as the default admin account password\n      echo 'product-codes: YOUR_PRODUCT_CODE' # our Contract pricing product code\n  ```\n  See `lorvanor.features.license.aws.license-manager` for information about product code and product ID/SKU.\n");
        clojureCoreSymbol = Symbol.intern(null, "clojure.core");
        warnOnReflectionVar = RT.var("clojure.core", "*warn-on-reflection*");
        contractPricingProductCodeVar = RT.var("lorvanor.features.license.aws.metadata", "contract-pricing-product-code");
        // Line, column and file identify where the definition sits in metadata.clj.
        contractPricingProductCodeMeta = (AFn) RT.map(RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/metadata.clj");
        ec2MetadataBlobVar = RT.var("lorvanor.features.license.aws.metadata", "ec2-metadata-blob");
        // private true keeps the var out of the namespace's public mappings; the arglist vector is
        // empty, so the function takes no arguments.
        ec2MetadataBlobMeta = (AFn) RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), RT.keyword(null, "doc"), "Returns the contents of ec2-metadata as reported by `ec2-metadata` script presumably on the path.\n  Returns nil if it cannot read the metadata.", RT.keyword(null, "line"), 30, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/metadata.clj");
        uuidFromStringVar = RT.var("lorvanor.features.license.aws.metadata", "uuid-from-string");
        uuidFromStringMeta = (AFn) RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "hexadecimal-string"))})), RT.keyword(null, "line"), 41, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/metadata.clj");
        productCodeToProductIdVar = RT.var("lorvanor.features.license.aws.metadata", "product-code->product-id");
        productCodeToProductIdMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "product-code"))})), RT.keyword(null, "doc"), "Transforms our aws marketplace product code into an id.\n  product-code is hexadecimal version of product id (UUID) with removed dashes.\n  See `lorvanor.features.license.aws.license-manager` for information about product code and product ID/SKU.", RT.keyword(null, "line"), 45, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/metadata.clj");
        checkProductCodeAndReturnProductIdVar = RT.var("lorvanor.features.license.aws.metadata", "check-product-code-and-return-product-id");
        checkProductCodeAndReturnProductIdMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(), Tuple.create(Symbol.intern(null, "expected-product-code"))})), RT.keyword(null, "doc"), "Fetches the product code from EC2 metadata and verifies it's the same as `contract-pricing-product-code`.\n  The point of also fetching the code from metadata is to make it harder to run it on any machine\n  and pretend it's an actual AWS Marketplace installation.\n\n  NOTE: Product code is different from Product ID (also called SKU) - but product ID is _derived from product code_;\n  see `product-code->product-id`", RT.keyword(null, "line"), 54, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/metadata.clj");
        ec2InstanceIdVar = RT.var("lorvanor.features.license.aws.metadata", "ec2-instance-id");
        ec2InstanceIdMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), RT.keyword(null, "line"), 77, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/metadata.clj");
    }

    static {
        // Constants are created first, because load reads every field and would fail on nulls.
        initConstants();
        // Uses this class's own loader so that classes referenced during load resolve through it.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("lorvanor.features.license.aws.metadata__init").getClassLoader());
        try {
            load();
        } finally {
            // Popped in finally so the thread binding stack stays balanced even when load throws.
            Var.popThreadBindings();
        }
    }
}
