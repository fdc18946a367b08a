;; Tests the AWS license manager's verification, conversion and fetching against a hand-built
;; list-licenses response. Each test replaces the EC2 product-code check with a constant, so no
;; metadata service is reached and the expected SKU is known. Verification runs against a fixed
;; clock so the date rules give the same answer on every run. verify-license should gather errors
;; and warnings without throwing, get-license should throw ex-info carrying those errors, and
;; repeated -get-license calls on one manager should leave no extra HTTP client threads behind.
(ns lorvanor.features.license.aws.license-manager-test
  (:require [clojure.test :refer [deftest is testing]]
            [lorvanor.features.license.aws.license-manager :as lm]
            [lorvanor.features.license.aws.license-manager-api :as lm-api]
            [lorvanor.features.license.aws.metadata :as metadata]
            [lorvanor.features.license.protocols :as protocols])
  (:import (java.time Clock Instant ZoneOffset)))

;; The expected SKU is derived through the same metadata mapping the code uses, so the default
;; license passes the product check.
(def product-id (metadata/product-code->product-id metadata/contract-pricing-product-code))
;; The fixed instant lies inside the default license's validity window; the date tests below move
;; Begin after it or End before it.
(def clock (Clock/fixed (Instant/parse "2025-06-01T00:00:00Z") ZoneOffset/UTC))

;; Builds a response with one license; keyword overrides replace whole top-level keys, so (license
;; :Status "DELETED") changes only Status and leaves the other fields valid.
(defn- license [& {:as overrides}]
  {:Licenses [(merge {:LicenseArn "arn:license" :Beneficiary "arn:account"
                      :ProductName "CodeScene (Contract pricing)" :ProductSKU product-id
                      :Status "AVAILABLE"
                      :Issuer {:KeyFingerprint lm/aws-marketplace-key-fingerprint}
                      :Validity {:Begin "2025-01-01T00:00:00Z" :End "2026-01-01T00:00:00Z"}
                      :Entitlements [{:Name "standard_authors" :MaxCount 10}]}
                     overrides)]})

(defn- problems [raw]
  ;; The product-code check is forced to return the SKU the default license carries, so only the
  ;; field under test can fail.
  (with-redefs [metadata/check-product-code-and-return-product-id (constantly product-id)]
    (select-keys (lm/verify-license raw clock) [:errors :warnings])))

(defn- are-errors [raw re]
  (let [{:keys [errors]} (problems raw)]
    ;; Exactly one error shows that each broken field trips only its own rule; the error list is
    ;; printed when the count is wrong.
    (is (= 1 (count errors)) (pr-str errors))
    (is (re-find re (first errors)))))

(deftest verify-license-rules
  (is (= {:errors [] :warnings []} (problems (license))))
  (testing "each rule adds its error"
    (are-errors (license :Issuer {:KeyFingerprint "other"}) #"Invalid fingerprint")
    (are-errors (license :Status "DELETED") #"Invalid Status")
    ;; Begin lies after the fixed clock, so the license has not started yet.
    (are-errors (license :Validity {:Begin "2025-07-01T00:00:00Z" :End "2026-01-01T00:00:00Z"}) #"Invalid license date")
    ;; End lies before the fixed clock, so the license has expired.
    (are-errors (license :Validity {:Begin "2024-01-01T00:00:00Z" :End "2025-01-01T00:00:00Z"}) #"Invalid license date")
    (are-errors (license :ProductSKU "other-sku") #"Invalid Product")
    (are-errors (license :ProductName "Other product") #"Invalid Product")
    ;; An entitlement with an unknown name counts as no entitlement at all.
    (are-errors (license :Entitlements [{:Name "other" :MaxCount 1}]) #"No valid entitlements")
    (are-errors (license :Entitlements [{:Name "pro_authors" :MaxCount 0}]) #"Invalid authors count"))
  (testing "two entitlements are only a warning"
    ;; Standard and pro entitlements together still verify with no errors and produce exactly one
    ;; warning.
    (let [{:keys [errors warnings]} (problems (license :Entitlements [{:Name "standard_authors" :MaxCount 1}
                                                                      {:Name "pro_authors" :MaxCount 2}]))]
      (is (= [] errors))
      (is (= 1 (count warnings)))))
  (testing "several errors collect together"
    ;; Issuer {} lacks the fingerprint and DELETED is a bad status, so two rules fail and both
    ;; errors are returned together.
    (is (= 2 (count (:errors (problems (license :Status "DELETED" :Issuer {}))))))))

(deftest converts-license
  ;; The expected conversion: the end date is in epoch seconds, the issuer is :aws, and the ARNs,
  ;; name and SKU are moved under :issuer-extra.
  (is (= {:username "aws.marketplace" :codescene-plan :standard-plan :authors 10
          :end-date (.getEpochSecond (Instant/parse "2026-01-01T00:00:00Z")) :issuer :aws
          :issuer-extra {:license-ref "arn:license" :beneficiary-ref "arn:account"
                         :product {:name "CodeScene (Contract pricing)" :sku product-id}}}
         (lm/aws-license->codescene-license (license))))
  ;; With both entitlements present, the pro plan and its count (2) are chosen over the standard
  ;; one.
  (is (= [:pro-plan 2]
         ((juxt :codescene-plan :authors)
          (lm/aws-license->codescene-license
            (license :Entitlements [{:Name "standard_authors" :MaxCount 1} {:Name "pro_authors" :MaxCount 2}]))))))

(deftest get-license-throws-on-errors
  (with-redefs [metadata/check-product-code-and-return-product-id (constantly product-id)
                lm-api/list-received-licenses (fn [_ _] (license :Status "EXPIRED"))]
    ;; :api is passed as the client because the redefined list call ignores it; the thrown ex-data
    ;; carries the verify errors.
    (let [e (is (thrown? clojure.lang.ExceptionInfo (lm/get-license :api clock)))]
      (is (= "Cannot get a valid license from License Manager." (ex-message e)))
      (is (= ["Invalid Status: EXPIRED"] (:errors (ex-data e)))))
    ;; The inner redef keeps the product-code stub from the outer one, so a valid license converts
    ;; instead of throwing.
    (with-redefs [lm-api/list-received-licenses (fn [_ _] (license))]
      (is (= :standard-plan (:codescene-plan (lm/get-license :api clock)))))))

(defn- http-client-threads []
  ;; Counts live threads whose names start with qtp, the prefix Jetty's QueuedThreadPool gives its
  ;; threads.
  (count (filter #(.startsWith (.getName ^Thread %) "qtp") (keys (Thread/getAllStackTraces)))))

(deftest license-requests-stop-their-http-clients
  ;; A region is set so make-license-manager can build its AWS client without outside
  ;; configuration.
  (System/setProperty "aws.region" "us-east-1")
  (with-redefs [metadata/check-product-code-and-return-product-id (constantly product-id)
                lm-api/list-received-licenses (fn [_ _] (license :Status "EXPIRED"))]
    (let [manager (lm/make-license-manager)
          _ (is (thrown? clojure.lang.ExceptionInfo (protocols/-get-license manager)))
          before (http-client-threads)]
      (dotimes [_ 2] (is (thrown? clojure.lang.ExceptionInfo (protocols/-get-license manager))))
      (is (= before (http-client-threads))))))
