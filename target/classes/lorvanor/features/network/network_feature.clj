;; Proxy settings for outgoing connections: those the JVM was started with, merged with those
;; stored in the database.
(ns lorvanor.features.network.network-feature
  (:require [clojure.java.jdbc :as jdbc]))

(set! *warn-on-reflection* true)

(defn- autodetect-proxy-settings
  "Returns the proxy host and port from the JVM's standard proxy system properties,
  preferring https over http."
  []
  (let [protocol (if (System/getProperty "https.proxyHost") "https" "http")
        port (System/getProperty (str protocol ".proxyPort"))]
    {:proxy-host (System/getProperty (str protocol ".proxyHost"))
     :proxy-port (some-> port Integer/parseInt)}))

(defn- db-proxy-settings [db-spec]
  (first (jdbc/query db-spec
                     ["SELECT proxy_host, proxy_port, proxy_user, proxy_password FROM proxy_settings"]
                     {:identifiers #(.replace (.toLowerCase ^String %) \_ \-)})))

(defn autodetect-and-merge-with-db-proxy-settings
  "Returns the autodetected proxy settings merged with those stored in the DB;
  stored values that are set win."
  [db-spec]
  (merge {:proxy-host nil :proxy-port nil :proxy-user nil :proxy-password nil}
         (autodetect-proxy-settings)
         (into {} (remove (comp nil? val)) (db-proxy-settings db-spec))))
