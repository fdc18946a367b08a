;; Tests EC2 metadata parsing and the License Manager list call with their I/O replaced:
;; with-redefs swaps out the metadata text and aws/invoke, so only the parsing and the error
;; mapping run.
(ns lorvanor.features.license.aws.metadata-test
  (:require [clojure.test :refer [deftest is]]
            [cognitect.aws.client.api :as aws]
            [lorvanor.features.license.aws.license-manager-api :as lm-api]
            [lorvanor.features.license.aws.metadata :as metadata]))

(defn- with-metadata [text f]
  ;; The blob is replaced with fixed text, so no metadata service is contacted and the whole parse
  ;; runs from this string.
  (with-redefs [metadata/ec2-metadata-blob (constantly text)] (f)))

(deftest product-code-and-instance-id
  ;; A recognised product code maps to a UUID-shaped product id, and the instance id is read from
  ;; its own line.
  (with-metadata "instance-id: i-0abc123\nproduct-codes: 4yc3tid22kktalxgwg926fas2\n"
    #(do (is (re-matches #"[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"
                         (metadata/check-product-code-and-return-product-id)))
         (is (= "i-0abc123" (metadata/ec2-instance-id)))))
  ;; An unrecognised code throws "Invalid product code.", and the instance id is nil when its line
  ;; is missing.
  (with-metadata "product-codes: abc123\n"
    #(do (is (thrown-with-msg? clojure.lang.ExceptionInfo #"Invalid product code\."
                               (metadata/check-product-code-and-return-product-id)))
         (is (nil? (metadata/ec2-instance-id)))))
  ;; With no metadata at all, the thrown ex-data is {:error :no-product-code}.
  (with-metadata nil
    #(is (= {:error :no-product-code}
            (ex-data (is (thrown? clojure.lang.ExceptionInfo
                                  (metadata/check-product-code-and-return-product-id))))))))

(deftest list-received-licenses-anomaly
  ;; An anomaly map returned by invoke must become ex-info, with the category and message kept
  ;; under :error in the ex-data.
  (with-redefs [aws/invoke (constantly {:cognitect.anomalies/category :cognitect.anomalies/forbidden
                                        :message "denied"})]
    (let [e (is (thrown? clojure.lang.ExceptionInfo (lm-api/list-received-licenses nil "sku")))]
      (is (= "Cannot list licenses through AWS license manager" (ex-message e)))
      (is (= [:cognitect.anomalies/forbidden "denied"]
             ((juxt :category :message) (:error (ex-data e)))))))
  ;; A normal response is returned unchanged.
  (with-redefs [aws/invoke (constantly {:Licenses []})]
    (is (= {:Licenses []} (lm-api/list-received-licenses nil "sku")))))
