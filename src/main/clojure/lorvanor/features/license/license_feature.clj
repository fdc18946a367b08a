;; Activates the license obtained from the configured third-party license manager and stores it in
;; the DB. The manager is chosen by the LICENSE_MANAGER setting: "aws" gives AWS License Manager,
;; anything else means the license is issued by us.
(ns lorvanor.features.license.license-feature
  (:require [clojure.java.jdbc :as jdbc]
            [lorvanor.features.license.aws.license-manager :as aws-license-manager]
            [lorvanor.features.license.license-server :as license-server]
            [lorvanor.features.network.network-config :as network-config]))

(set! *warn-on-reflection* true)

(defn license-issued-by-us?
  "True unless `env` names a third-party license manager under :license-manager."
  [env]
  (not= "aws" (:license-manager env)))

(def license-manager
  "The configured third-party LicenseManager, or nil when the license is issued by us."
  (when-not (license-issued-by-us? {:license-manager (System/getenv "LICENSE_MANAGER")})
    (aws-license-manager/make-license-manager)))

(defn activate-license
  "Activates the license and returns the activation result: [:valid license] once the license
  is stored in the DB, or [:invalid message data] when there's no valid license.
  Only the third-party path is supported: `_username`, `_password` and `_portal?` must be nil/false."
  [db-spec _username _password {:keys [proxy-user proxy-password]} _portal?]
  (if-not license-manager
    [:invalid "No third-party license manager configured." {}]
    (try
      (let [license (binding [network-config/*user-proxy-credentials* {:proxy-user proxy-user
                                                                       :proxy-password proxy-password}]
                      (license-server/get-license license-manager))]
        (jdbc/insert! db-spec :activated_license {:license (pr-str license)})
        [:valid license])
      (catch clojure.lang.ExceptionInfo e
        [:invalid (ex-message e) (ex-data e)]))))
