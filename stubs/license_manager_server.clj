;; Stand-in for AWS License Manager, a licence server that can't be had here: an HTTPS server on
;; this machine that refuses every request the way the AWS JSON protocol reports an error
;; (HTTP 400, AccessDeniedException). Arguments: port, key store file, key store password.
(ns license-manager-server
  (:require [clojure.java.io :as io])
  (:import (com.sun.net.httpserver HttpHandler HttpExchange HttpsConfigurator HttpsServer)
           (java.net InetSocketAddress)
           (java.security KeyStore)
           (javax.net.ssl KeyManagerFactory SSLContext)))

(defn- ssl-context [key-store-file ^String password]
  (let [key-store (doto (KeyStore/getInstance "PKCS12")
                    (.load (io/input-stream key-store-file) (.toCharArray password)))
        key-managers (doto (KeyManagerFactory/getInstance (KeyManagerFactory/getDefaultAlgorithm))
                       (.init key-store (.toCharArray password)))]
    (doto (SSLContext/getInstance "TLS")
      (.init (.getKeyManagers key-managers) nil nil))))

(defn- refuse [^HttpExchange exchange]
  (let [body (.getBytes (str "{\"__type\":\"AccessDeniedException\","
                             "\"message\":\"License Manager stand-in: access denied to "
                             (.getFirst (.getRequestHeaders exchange) "X-Amz-Target") "\"}")
                        "UTF-8")]
    (.add (.getResponseHeaders exchange) "Content-Type" "application/x-amz-json-1.1")
    (.sendResponseHeaders exchange 400 (alength body))
    (with-open [out (.getResponseBody exchange)]
      (.write out body))))

(defn -main [port key-store-file password]
  (doto (HttpsServer/create (InetSocketAddress. "127.0.0.1" (Integer/parseInt port)) 0)
    (.setHttpsConfigurator (HttpsConfigurator. (ssl-context key-store-file password)))
    (.createContext "/" (reify HttpHandler (handle [_ exchange] (refuse exchange))))
    (.start))
  (println "License Manager stand-in listening on port" port))
