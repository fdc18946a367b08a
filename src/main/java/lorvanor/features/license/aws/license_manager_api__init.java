/*
 * Loads the Clojure namespace for the AWS License Manager API client by interning four vars,
 * attaching their metadata and binding each root to a new function instance. The static block runs
 * initConstants, pushes namespace and class-loader thread bindings, calls load(), and pops the
 * bindings in finally. load() enters the namespace without restoring any doc metadata on it, runs
 * its loading and transactional steps, then binds create-http-client, call-aws-api,
 * make-license-manager-api and list-received-licenses in that order.
 */
package lorvanor.features.license.aws;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.List;

/**
 * The static fields are shared state: initConstants assigns them and load() reads them, so that
 * call order is required.
 */
public class license_manager_api__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn clojureCoreSymbol;
    public static Var warnOnReflectionVar;
    /**
     * Each var here is paired with the metadata map load() sets on it just before binding its
     * root.
     */
    public static Var createHttpClientVar;
    public static AFn createHttpClientMeta;
    public static Var callAwsApiVar;
    public static AFn callAwsApiMeta;
    public static Var makeLicenseManagerApiVar;
    public static AFn makeLicenseManagerApiMeta;
    public static Var listReceivedLicensesVar;
    public static AFn listReceivedLicensesMeta;

    static {
        // Runs before load() because load() dereferences every field this assigns.
        initConstants();
        // Pushes one frame of thread bindings with the current namespace and this class's loader
        // for the duration of load().
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("lorvanor.features.license.aws.license_manager_api__init").getClassLoader());
        try {
            load();
        } finally {
            // Popped in finally so the pushed frame is removed even when load() throws.
            Var.popThreadBindings();
        }
    }

    public static void load() {
        try {
            ((IFn) license_manager_api__init.inNsVar.getRawRoot()).invoke(license_manager_api__init.nsSymbol);
            new license_manager_api$loading__6789__auto____42317().invoke();
            // Always true here, because nsSymbol never equals clojure.core, so the transactional
            // step always runs.
            if (!license_manager_api__init.nsSymbol.equals(license_manager_api__init.clojureCoreSymbol)) {
                LockingTransaction.runInTransaction(new license_manager_api$fn__50550());
            }
            // Var.set changes only the current thread binding and throws if none exists, so it
            // never alters the var's root.
            license_manager_api__init.warnOnReflectionVar.set((Object)Boolean.TRUE);
            license_manager_api__init.createHttpClientVar.setMeta((IPersistentMap)license_manager_api__init.createHttpClientMeta);
            license_manager_api__init.createHttpClientVar.bindRoot((Object)new license_manager_api$create_http_client());
            license_manager_api__init.callAwsApiVar.setMeta((IPersistentMap)license_manager_api__init.callAwsApiMeta);
            license_manager_api__init.callAwsApiVar.bindRoot((Object)new license_manager_api$call_aws_api());
            license_manager_api__init.makeLicenseManagerApiVar.setMeta((IPersistentMap)license_manager_api__init.makeLicenseManagerApiMeta);
            license_manager_api__init.makeLicenseManagerApiVar.bindRoot((Object)new license_manager_api$make_license_manager_api());
            license_manager_api__init.listReceivedLicensesVar.setMeta((IPersistentMap)license_manager_api__init.listReceivedLicensesMeta);
            license_manager_api__init.listReceivedLicensesVar.bindRoot((Object)new license_manager_api$list_received_licenses());
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void initConstants() {
        // required vars
        inNsVar = RT.var("clojure.core", "in-ns");

        // required constants
        nsSymbol = Symbol.intern(null, "lorvanor.features.license.aws.license-manager-api");
        clojureCoreSymbol = Symbol.intern(null, "clojure.core");
        warnOnReflectionVar = RT.var("clojure.core", "*warn-on-reflection*");

        // compiled constants
        createHttpClientVar = RT.var("lorvanor.features.license.aws.license-manager-api", "create-http-client");
        // :private true, and the recorded arglist destructures :conn-timeout and :request-timeout
        // from a map kept whole as _options, with no :or defaults in it.
        createHttpClientMeta = (AFn) RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create((Object)RT.map(RT.keyword(null, "keys"), Tuple.create((Object)Symbol.intern(null, "conn-timeout"), Symbol.intern(null, "request-timeout")), RT.keyword(null, "as"), Symbol.intern(null, "_options"))))), RT.keyword(null, "doc"), "Creates an http client to be used by aws api instead of their default/shared http client.\n  The main reason for this is to be able to customize timeouts - see https://github.com/cognitect-labs/aws-api/issues/41.\n  See also Jetty docs: https://jetty.org/docs/jetty/12/programming-guide/client/io-arch.html#transport\n  - they claim that connect timeout includes the DNS lookup time and the TCP connect time\n  - request-timeout is the total timeout on the whole request; this is typically what will be applied if the machine is offline.", RT.keyword(null, "line"), 11, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager_api.clj");
        callAwsApiVar = RT.var("lorvanor.features.license.aws.license-manager-api", "call-aws-api");
        // Private, one argument op-fn, and the only metadata map in this namespace without a doc
        // string.
        callAwsApiMeta = (AFn) RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create((Object)Symbol.intern(null, "op-fn")))), RT.keyword(null, "line"), 31, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager_api.clj");
        makeLicenseManagerApiVar = RT.var("lorvanor.features.license.aws.license-manager-api", "make-license-manager-api");
        // The recorded :or defaults are 3000 and 5000 milliseconds, the doc's 3 and 5 seconds. :or
        // fills only missing keys, so passing {:conn-timeout 1000} gives conn-timeout 1000 and
        // request-timeout 5000, while _options, bound to the map as passed, still holds only
        // :conn-timeout.
        makeLicenseManagerApiMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create((Object)Symbol.intern(null, "aws-profile"), (Object)RT.map(RT.keyword(null, "keys"), Tuple.create((Object)Symbol.intern(null, "conn-timeout"), Symbol.intern(null, "request-timeout")), RT.keyword(null, "or"), RT.map((Object)Symbol.intern(null, "conn-timeout"), (Object)3000L, (Object)Symbol.intern(null, "request-timeout"), (Object)5000L), RT.keyword(null, "as"), Symbol.intern(null, "_options"))))), RT.keyword(null, "doc"), "Creates a new instance of aws-api client for working with License Manager API:\n  `aws-profile` determines the credentials that will be used - useful for development; should be `nil` for real deployment (EC2 instance)\n  `options` can be used to tweak the client, notably to customize timeouts (sensible defaults applied)\n   - :conn-timeout (default: 3 secs) - the usual connection timeout for establishing TCP connection.\n   - :request-timeout (default: 5 secs) - total request timeout (see also https://jetty.org/docs/jetty/12/programming-guide/client/io-arch.html#transport)\n  See also `create-http-client`.", RT.keyword(null, "line"), 47, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager_api.clj");
        listReceivedLicensesVar = RT.var("lorvanor.features.license.aws.license-manager-api", "list-received-licenses");
        // Takes the API client and a product ID; the doc says only licenses in 'AVAILABLE' status
        // are returned, so licenses of past periods marked DELETED stay out.
        listReceivedLicensesMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create((List)Arrays.asList((Object)Tuple.create((Object)Symbol.intern(null, "license-manager-api"), (Object)Symbol.intern(null, "product-id")))), RT.keyword(null, "doc"), "Lists active ('AVAILABLE') licenses for given product ID/SKU (not code!).\n  We are not interested in other statuses because they are not valid for our purpose\n  and could lead to potentially receiving many licenses over the course of time\n  (LicenseManager seems to delete licenses for the previous periods but still returns them\n  over the API, with the 'DELETED' status)", RT.keyword(null, "line"), 64, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/license/aws/license_manager_api.clj");
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked, erased cast rethrows the original Throwable as is; the RuntimeException
        // return type exists only so callers can write throw rethrow(e).
        throw (T) thrown;
    }
}
