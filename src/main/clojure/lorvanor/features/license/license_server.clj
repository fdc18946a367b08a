;; Each function passes its argument straight to the LicenseManager protocol method of the same
;; name and returns that method's result unchanged.
(ns ^{:doc "Functions that callers use instead of calling the LicenseManager protocol methods directly."}
  lorvanor.features.license.license-server
  (:require [lorvanor.features.license.protocols :as protocols]))

(defn default-admin-user [license-manager]
  (protocols/-default-admin-user license-manager))

(defn get-license [license-manager]
  (protocols/-get-license license-manager))
