(ns lorvanor.features.license.protocols)

(defprotocol LicenseManager
  "A third party, such as AWS License Manager, that issues and manages the license."
  (-default-admin-user [this]
    "Returns the default admin account as {:username .. :password ..}.")
  (-get-license [this]
    "Returns the license obtained from the third party, or throws ex-info when there's no valid license."))
