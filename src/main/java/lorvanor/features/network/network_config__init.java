/*
 * Loads the Clojure namespace lorvanor.features.network.network-config when this class is
 * initialized, following the same order as other namespace loaders: initConstants fills the static
 * fields, namespace and class-loader bindings are pushed, load runs, and the bindings are popped.
 * load switches to the namespace, runs the loading function and a transaction step, then binds a
 * dynamic proxy-credentials var to a map with nil user and password, binds three helper functions,
 * runs one more top-level function and finally binds init. Unlike the license metadata loader, it
 * neither resets namespace metadata nor sets reflection warnings.
 */
package lorvanor.features.network;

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

/**
 Loads the network-config namespace and binds its vars.
 */
public class network_config__init {
    static {
        // The block sits above the field declarations; this works only because those fields have
        // no initializers, since an initializer written below would run after this block and
        // overwrite the value set here.
        initConstants();
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("lorvanor.features.network.network_config__init").getClassLoader());
        try {
            load();
        } finally {
            // Runs even when load throws, keeping the thread binding stack balanced.
            Var.popThreadBindings();
        }
    }

    public static Var inNsVar;

    /**
     * Plain symbol without doc metadata, and load does not reset namespace metadata.
     */
    public static AFn nsSymbol;

    public static AFn clojureCoreSymbol;

    /**
     Custom proxy credentials that will be preferred over proxy credentials stored in database.
       This is useful for cases where there are no/wrong credentials in database
       and user wants to specify proper username/password when logging in (or activating license).
     
       See `lorvanor.features.license.license-feature/validate-at-server`
     
       Implementation note: This is a dynamic Var since we don't have any way how to pass user proxy credentials
       explicitly to the callback handler (it's instantiated internally in Java GSS API).
     */
    public static Var userProxyCredentialsVar;

    public static AFn userProxyCredentialsMeta;

    /**
     * Root value for *user-proxy-credentials*: a map with proxy-user and proxy-password both nil,
     * so code that does not rebind the var sees no credentials.
     */
    public static AFn userProxyCredentialsDefault;

    /**
     * Var for a private two-argument function, name and default-value, whose doc says it sets a
     * system property only when that property is unset.
     */
    public static Var setSystemPropertyIfNotSetVar;

    public static AFn setSystemPropertyIfNotSetMeta;

    /**
     Returns system-wide kerberos configuration file location based on the type of operating system.
     
       check https://docs.oracle.com/javase/8/docs/technotes/guides/security/jgss/tutorials/KerberosReq.html;
       section: 'Locating the krb5.conf Configuration File'
     */
    public static Var defaultKerberosConfigFileLocationVar;

    public static AFn defaultKerberosConfigFileLocationMeta;

    /**
     * Var for set-proxy-credentials-to-callbacks, public, taking one argument, callbacks.
     */
    public static Var setProxyCredentialsToCallbacksVar;

    public static AFn setProxyCredentialsToCallbacksMeta;

    /**
     Initialize network configuration, in particular java security settings for Kerberos.
       They are needed for proper working of kerberos-enabled proxy servers.
     */
    public static Var initVar;

    public static AFn initMeta;

    /**
     * Lets load throw any Throwable, checked or not, without declaring it and without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void load() {
        try {
            ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
            // Runs the loading function before the namespace's vars receive metadata or roots.
            new network_config$loading__6789__auto____51103().invoke();
            if (!nsSymbol.equals(clojureCoreSymbol)) {
                // Skipped only for clojure.core; otherwise the step runs inside a
                // LockingTransaction.
                LockingTransaction.runInTransaction(new network_config$fn__51105());
            }
            // Must be marked dynamic before use so that binding can give each thread its own
            // credentials; the doc explains that a callback handler reads them because they cannot
            // be passed in directly.
            userProxyCredentialsVar.setDynamic(true);
            userProxyCredentialsVar.setMeta((IPersistentMap) userProxyCredentialsMeta);
            // The root is shared by all threads that have no binding of their own.
            userProxyCredentialsVar.bindRoot(userProxyCredentialsDefault);
            setSystemPropertyIfNotSetVar.setMeta((IPersistentMap) setSystemPropertyIfNotSetMeta);
            setSystemPropertyIfNotSetVar.bindRoot(new network_config$set_system_property_if_not_set());
            defaultKerberosConfigFileLocationVar.setMeta((IPersistentMap) defaultKerberosConfigFileLocationMeta);
            defaultKerberosConfigFileLocationVar.bindRoot(new network_config$default_kerberos_config_file_location());
            setProxyCredentialsToCallbacksVar.setMeta((IPersistentMap) setProxyCredentialsToCallbacksMeta);
            setProxyCredentialsToCallbacksVar.bindRoot(new network_config$set_proxy_credentials_to_callbacks());
            // Runs a top-level form of the namespace at load time, after the three helpers above
            // are bound and before init, so anything it refers to among them already has a root.
            new network_config$fn__51124().invoke();
            initVar.setMeta((IPersistentMap) initMeta);
            // Bound last, so init is defined only after everything before it in load has
            // succeeded.
            initVar.bindRoot(new network_config$init());
        } catch (Throwable undeclared) {
            // Re-throws the original Throwable unchanged instead of wrapping it.
            throw rethrow(undeclared);
        }
    }

    /**
     * Called from the static block before load; each RT.var call interns the var in its namespace
     * so load can set its metadata and root.
     */
    public static void initConstants() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "lorvanor.features.network.network-config");
        clojureCoreSymbol = Symbol.intern(null, "clojure.core");
        userProxyCredentialsVar = RT.var("lorvanor.features.network.network-config", "*user-proxy-credentials*");
        // Metadata includes dynamic true, matching the setDynamic call in load.
        userProxyCredentialsMeta = (AFn) RT.map(RT.keyword(null, "dynamic"), Boolean.TRUE, RT.keyword(null, "line"), 9, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/network/network_config.clj", RT.keyword(null, "doc"), "Custom proxy credentials that will be preferred over proxy credentials stored in database.\n  This is useful for cases where there are no/wrong credentials in database\n  and user wants to specify proper username/password when logging in (or activating license).\n\n  See `lorvanor.features.license.license-feature/validate-at-server`\n\n  Implementation note: This is a dynamic Var since we don't have any way how to pass user proxy credentials\n  explicitly to the callback handler (it's instantiated internally in Java GSS API).");
        userProxyCredentialsDefault = (AFn) RT.map(RT.keyword(null, "proxy-user"), null, RT.keyword(null, "proxy-password"), null);
        setSystemPropertyIfNotSetVar = RT.var("lorvanor.features.network.network-config", "set-system-property-if-not-set");
        // The arglist has two symbols, name then default-value, so callers pass the property name
        // first.
        setSystemPropertyIfNotSetMeta = (AFn) RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "name"), Symbol.intern(null, "default-value"))})), RT.keyword(null, "doc"), "If system property `name` is not set, then sets it to `default-value`,\n  otherwise does nothing.", RT.keyword(null, "line"), 21, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/network/network_config.clj");
        defaultKerberosConfigFileLocationVar = RT.var("lorvanor.features.network.network-config", "default-kerberos-config-file-location");
        // Private, with an empty arglist, so the function takes no arguments; its doc says the
        // returned location depends on the operating system.
        defaultKerberosConfigFileLocationMeta = (AFn) RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), RT.keyword(null, "doc"), "Returns system-wide kerberos configuration file location based on the type of operating system.\n\n  check https://docs.oracle.com/javase/8/docs/technotes/guides/security/jgss/tutorials/KerberosReq.html;\n  section: 'Locating the krb5.conf Configuration File'", RT.keyword(null, "line"), 27, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/network/network_config.clj");
        setProxyCredentialsToCallbacksVar = RT.var("lorvanor.features.network.network-config", "set-proxy-credentials-to-callbacks");
        setProxyCredentialsToCallbacksMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "callbacks"))})), RT.keyword(null, "line"), 38, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/network/network_config.clj");
        initVar = RT.var("lorvanor.features.network.network-config", "init");
        // Public zero-argument init; its doc says it sets Java security settings for Kerberos,
        // which Kerberos-enabled proxy servers need.
        initMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), RT.keyword(null, "doc"), "Initialize network configuration, in particular java security settings for Kerberos.\n  They are needed for proper working of kerberos-enabled proxy servers.", RT.keyword(null, "line"), 70, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "lorvanor/features/network/network_config.clj");
    }
}
