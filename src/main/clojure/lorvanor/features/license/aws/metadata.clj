;; Runs the ec2-metadata command and pulls the product code and instance id out of its output with
;; regular expressions. check-product-code-and-return-product-id compares the found code with an
;; expected one, then turns it into a UUID string through product-code->product-id. Each call runs
;; the command again and keeps no state.
(ns ^{:doc "Fetches information such as product code and instance id from ec2 metadata.

    NOTE: for local developement, please create `/usr/local/bin/ec2-metadata` with the following-content:
  ```
      #!/bin/bash
      echo 'instance-id: i-05cec8230f109d6f0' # used as the default admin account password
      echo 'product-codes: 4yc3tid22kktalxgwg926fas2' # our Contract pricing product code
  ```
  See `lorvanor.features.license.aws.license-manager` for information about product code and product ID/SKU.
"}
  lorvanor.features.license.aws.metadata
  (:require [clojure.java.shell :as sh]
            [clojure.string :as str]
            [taoensso.timbre :as log]))

(set! *warn-on-reflection* true)

(def contract-pricing-product-code
  "4yc3tid22kktalxgwg926fas2")

(defn- ec2-metadata-blob
  "Returns the contents of ec2-metadata as reported by `ec2-metadata` script presumably on the path.
  Returns nil if it cannot read the metadata."
  []
  (let [helper-script "ec2-metadata"]
    (try
      ;; Only the standard output of the result map is kept, whatever the exit code. If the command
      ;; cannot be started, the exception is logged and nil is returned.
      (:out (sh/sh helper-script))
      (catch Exception e (log/warn e "cannot read ec2-metadata")))))

(defn- uuid-from-string [hexadecimal-string]
  ;; The regex splits 32 word characters into 8-4-4-4-12 groups. A shorter string does not match,
  ;; stays unchanged, and UUID/fromString rejects it.
  (java.util.UUID/fromString
    (str/replace hexadecimal-string #"(\w{8})(\w{4})(\w{4})(\w{4})(\w{12})" "$1-$2-$3-$4-$5")))

(defn product-code->product-id
  "Transforms our aws marketplace product code into an id.
  product-code is hexadecimal version of product id (UUID) with removed dashes.
  See `lorvanor.features.license.aws.license-manager` for information about product code and product ID/SKU."
  [product-code]
  ;; The code is read as base 36 and written out in base 16, so "z" becomes 35 and then "23".
  ;; Leading zeros are dropped, and a result under 32 digits fails in uuid-from-string.
  (let [uuid-hexadecimal-string (.toString (java.math.BigInteger. ^String product-code 36) 16)]
    (str (uuid-from-string uuid-hexadecimal-string))))

(defn check-product-code-and-return-product-id
  "Fetches the product code from EC2 metadata and verifies it's the same as `contract-pricing-product-code`.
  The point of also fetching the code from metadata is to make it harder to run it on any machine
  and pretend it's an actual AWS Marketplace installation.

  NOTE: Product code is different from Product ID (also called SKU) - but product ID is _derived from product code_;
  see `product-code->product-id`"
  ([]
   (check-product-code-and-return-product-id contract-pricing-product-code))
  ([expected-product-code]
   ;; the metadata blob is nil when the helper script could not be run
   (if-let [product-code (second (re-find #"product-codes:\s+([a-z0-9]+)"
                                          ;; str turns a nil blob into "", so re-find finds nothing
                                          ;; and the no-product-code exception is thrown.
                                          (str (ec2-metadata-blob))))]
     (do
       (when (not= product-code expected-product-code)
         (throw (ex-info "Invalid product code."
                         {:error (format "Invalid product code: actual=%s; expected=%s"
                                         product-code
                                         expected-product-code)
                          :actual product-code
                          :expected expected-product-code})))
       (product-code->product-id product-code))
     (throw (ex-info "No product code found - you are not running on a proper ec2 instance."
                     {:error :no-product-code})))))

(defn ec2-instance-id
  []
  (let [metadata-contents (ec2-metadata-blob)]
    (or
     (second (re-find #"instance-id:\s+(i-[a-z0-9]+)" (str metadata-contents)))
     ;; warnf returns nil, so a missing id or unreadable metadata yields nil.
     (log/warnf "Cannot find instance id in metadata: %s" metadata-contents))))
