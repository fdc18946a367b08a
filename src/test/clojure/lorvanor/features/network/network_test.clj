;; Tests the Kerberos proxy callbacks, init's handling of system properties, and the merge of JVM
;; and DB proxy settings. The callback tests bind *user-proxy-credentials* and check that both the
;; plain function and the handler registered by init copy the values into JAAS callbacks; the
;; property tests change global JVM state directly.
(ns lorvanor.features.network.network-test
  (:require [clojure.java.jdbc :as jdbc]
            [clojure.test :refer [deftest is]]
            [lorvanor.features.network.network-config :as network-config]
            [lorvanor.features.network.network-feature :as network]
            [lorvanor.test.db :refer [fresh-db]])
  (:import (java.security Security)
           (javax.security.auth.callback CallbackHandler NameCallback PasswordCallback)))

(defn- filled-by [f]
  ;; The prompt strings are only labels; false means the password is not echoed.
  (let [name-cb (NameCallback. "user") password-cb (PasswordCallback. "password" false)]
    (binding [network-config/*user-proxy-credentials* {:proxy-user "jane" :proxy-password "pw"}]
      ;; The callbacks go in a typed Callback array because CallbackHandler.handle takes
      ;; Callback[].
      (f (into-array javax.security.auth.callback.Callback [name-cb password-cb])))
    [(.getName name-cb) (String. (.getPassword password-cb))]))

(deftest proxy-credentials-callbacks
  (is (= ["jane" "pw"] (filled-by network-config/set-proxy-credentials-to-callbacks)))
  (network-config/init)
  ;; The handler is created by class name through its no-argument constructor, as the GSS layer
  ;; would create it, so this checks what init registered.
  (let [handler (-> (Security/getProperty "auth.login.defaultCallbackHandler")
                    Class/forName .newInstance)]
    (is (= ["jane" "pw"] (filled-by #(.handle ^CallbackHandler handler %))))))

(deftest init-keeps-set-properties
  ;; A preset krb5.conf must survive init, while the cleared useSubjectCredsOnly must come back as
  ;; "false".
  (System/setProperty "java.security.krb5.conf" "/tmp/krb5.conf")
  (System/clearProperty "javax.security.auth.useSubjectCredsOnly")
  (network-config/init)
  (is (= "/tmp/krb5.conf" (System/getProperty "java.security.krb5.conf")))
  (is (= "false" (System/getProperty "javax.security.auth.useSubjectCredsOnly"))))

(deftest autodetect-and-merge
  (let [db (fresh-db)]
    (System/setProperty "http.proxyHost" "jvm-proxy")
    (System/setProperty "http.proxyPort" "3128")
    (try
      ;; With an empty proxy_settings table only the JVM values appear, and the port is parsed to
      ;; the integer 3128.
      (is (= {:proxy-host "jvm-proxy" :proxy-port 3128 :proxy-user nil :proxy-password nil}
             (network/autodetect-and-merge-with-db-proxy-settings db)))
      (jdbc/insert! db :proxy_settings {:proxy_host "db-proxy" :proxy_user "jane"})
      ;; DB host and user override or add values, while the NULL DB port leaves the JVM port in
      ;; place.
      (is (= {:proxy-host "db-proxy" :proxy-port 3128 :proxy-user "jane" :proxy-password nil}
             (network/autodetect-and-merge-with-db-proxy-settings db)))
      (finally (System/clearProperty "http.proxyHost") (System/clearProperty "http.proxyPort")))
    ;; After the JVM properties are cleared, only DB values remain and the port becomes nil.
    (is (= {:proxy-host "db-proxy" :proxy-port nil :proxy-user "jane" :proxy-password nil}
           (network/autodetect-and-merge-with-db-proxy-settings db)))))
