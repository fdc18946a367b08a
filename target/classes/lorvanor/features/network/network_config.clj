(ns lorvanor.features.network.network-config
  (:require [clojure.string :as str])
  (:import (java.security Security)
           (javax.security.auth.callback Callback CallbackHandler NameCallback PasswordCallback)))

;; The credentials are read by the callback handler below, which the Java GSS API creates itself;
;; callers bind them around the work that may contact a Kerberos-enabled proxy.
(def ^:dynamic *user-proxy-credentials*
  "Custom proxy credentials that will be preferred over proxy credentials stored in database.
  This is useful for cases where there are no/wrong credentials in database
  and user wants to specify proper username/password when logging in (or activating license).

  See `lorvanor.features.license.license-feature/validate-at-server`

  Implementation note: This is a dynamic Var since we don't have any way how to pass user proxy credentials
  explicitly to the callback handler (it's instantiated internally in Java GSS API)."
  {:proxy-user nil
   :proxy-password nil})

(defn- set-system-property-if-not-set
  "If system property `name` is not set, then sets it to `default-value`,
  otherwise does nothing."
  [name default-value]
  (when-not (System/getProperty name)
    (System/setProperty name default-value)))

(defn- default-kerberos-config-file-location
  "Returns system-wide kerberos configuration file location based on the type of operating system.

  check https://docs.oracle.com/javase/8/docs/technotes/guides/security/jgss/tutorials/KerberosReq.html;
  section: 'Locating the krb5.conf Configuration File'"
  []
  (let [os-name (str/lower-case (System/getProperty "os.name"))]
    (cond
      (str/includes? os-name "windows") "c:\\winnt\\krb5.ini"
      (or (str/includes? os-name "sunos") (str/includes? os-name "solaris")) "/etc/krb5/krb5.conf"
      :else "/etc/krb5.conf")))

(defn set-proxy-credentials-to-callbacks [callbacks]
  (let [{:keys [proxy-user proxy-password]} *user-proxy-credentials*]
    (doseq [^Callback callback callbacks]
      (cond
        (instance? NameCallback callback)
        (.setName ^NameCallback callback proxy-user)

        (instance? PasswordCallback callback)
        (.setPassword ^PasswordCallback callback (some-> ^String proxy-password .toCharArray))))))

;; Registered in `init` as the default JAAS callback handler; the Java GSS API instantiates it
;; through its no-argument constructor.
(deftype ProxyCredentialsCallbackHandler []
  CallbackHandler
  (handle [_ callbacks]
    (set-proxy-credentials-to-callbacks callbacks)))

(defn init
  "Initialize network configuration, in particular java security settings for Kerberos.
  They are needed for proper working of kerberos-enabled proxy servers."
  []
  (set-system-property-if-not-set "java.security.krb5.conf" (default-kerberos-config-file-location))
  (set-system-property-if-not-set "javax.security.auth.useSubjectCredsOnly" "false")
  (Security/setProperty "auth.login.defaultCallbackHandler"
                        (.getName ProxyCredentialsCallbackHandler)))
