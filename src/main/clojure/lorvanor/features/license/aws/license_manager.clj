;; Reads this instance's contract license from AWS License Manager, checks it and maps it into the
;; service's license format. get-license drives the flow: it takes the product ID from EC2
;; metadata, lists the received licenses for it, runs verify-license, throws if any errors were
;; found, logs any warnings and then calls aws-license->codescene-license. AwsLicenseManager
;; implements the LicenseManager protocol on top of these functions and builds a fresh API client
;; from its AWS profile on every license request. The default admin credentials use a fixed
;; username and the EC2 instance ID as the password.
(ns ^{:doc "Implementation of LicenseManager protocol using AWS License Manager as the underlying mechanism,
  (API through which we retrieve license information).
  This is used for AWS Marketplace installations - but only for the 'Contract pricing' option:
      https://aws.amazon.com/marketplace/pp/prodview-<listing-id>

  Note that we do not support trial licenses for AWS Marketplace contract pricing.

  [Contract pricing]
  The product code is: <product-code>
  The product ID/SKU (uuid) is: <product-id>

  CAUTION: ProductSKU (in the list-received-licenses filter and also in its response) is actually Product ID,  not product code!
  This is typically an UUID, transformed to get the product _code_.
  The steps for this are documented in Seller workshop: https://catalog.workshops.aws/mpseller/en-US/ami/list-ami-upfront-payment
  ```
      PRODUCT_CODE=$(node --eval=\"console.log(BigInt('0x${PRODUCT_ID}'.replace(/-/g,'')).toString(36));\");
      echo -e \"Product ID: ${PRODUCT_ID}
  Product code: ${PRODUCT_CODE}\";
  ```
  This product ID/SKU is what you see on Marketplace when you visit our product page:
  - https://aws.amazon.com/marketplace/pp/prodview-<listing-id> -> Continue -> https://aws.amazon.com/marketplace/server/procurement?productId=<product-id>

  The assumption is that we are running on an AWS machine and there's associated 'product code' available via EC2 metadata.
  The same product code is also hardcoded to make sure the instance's product code matches our product.
  That makes sure that:
  - it won't match our BYOL product listing (or a completely different marketplace product)
  - it's used on an actual AWS instance configured where our marketplace product is installed
  NOTE: for local developement, please create `/usr/local/bin/ec2-metadata` (see `lorvanor.features.license.aws.metadata`)

  The AWS Manager API that we use is ListReceivedLicenses instead of CheckoutLicense typically suggested in AWS docs.
  The reason is that ListReceivedLicenses is simpler and doesn't require us to know dimension (plan) in advance,
  CheckoutLicense / CheckInLicense could be useful if we want to restrict usage to a single instance,
  but that's not what we normally do anyway.

  ## RESOURCES
  - AMI products with contract pricing: https://docs.aws.amazon.com/marketplace/latest/buyerguide/buyer-ami-contracts.html 
  - Contract pricing for AMI products with AWS License Manager: https://docs.aws.amazon.com/marketplace/latest/userguide/ami-license-manager-integration.html
  - AWS Marketplace seller workshop -> Lab: List AMI products priced by upfront payment https://catalog.workshops.aws/mpseller/en-US/ami/list-ami-upfront-payment 
  - https://docs.aws.amazon.com/license-manager/latest/userguide/granted-licenses.html#manage-granted-licenses
    - Notice that licenses for AWS Marketplace subscriptions that you purchase are automatically accepted and activated.
  - A very useful blog post covering details not mentioned elsewhere: https://aws.amazon.com/blogs/awsmarketplace/aws-license-manager-integration-aws-marketplace-ami-containers-contract-pricing/
  ."}
  lorvanor.features.license.aws.license-manager
  (:require [lorvanor.features.license.aws.license-manager-api :as lm-api]
            [lorvanor.features.license.aws.metadata :as metadata]
            [lorvanor.features.license.protocols :as protocols]
            [cognitect.aws.client.api :as aws]
            [clojure.string :as str]
            [medley.core :as m]
            [taoensso.timbre :as log])
  (:import (java.time Clock Instant)))

;; The ^Clock hints on the clock parameters let the Instant/Clock interop calls resolve without
;; reflection warnings.
(set! *warn-on-reflection* true)

;; Used as the username both in the converted license and in the default admin credentials, so the
;; two always agree.
(def default-admin-username "aws.marketplace")
;; Compared for exact equality with the license issuer's KeyFingerprint; any other issuer fails
;; verification.
(def aws-marketplace-key-fingerprint "aws:294406891311:AWS/Marketplace:issuer-fingerprint")

(defn- codescene-entitlements
  "Returns only those entitlements that are directly relevant to us,
  that is the dimensions 'standard_authors' or 'pro_authors'.
  Ideally, there will only be one such entitlement."
  [entitlements]
  ;; Matches exact dimension names only and keeps the input order in a vector, so an empty or nil
  ;; input gives [].
  (filterv #(contains? #{"standard_authors" "pro_authors"} (:Name %))
           entitlements))

;; Every check is independent: cond-> does not stop at the first failure, so one license can
;; collect several errors. An entitlement problem, for example, is reported alongside a wrong
;; status.
(defn verify-license
  "Checks the license data returned by License Manager to make sure it corresponds to a proper subscription of our product.
  Returns the original data enriched with :errors and :warnings keys, possibly with [] as values."
  [{:keys [Licenses] :as aws-license-data} ^Clock clock]
  ;; The assert fires while assertions are enabled and raises an AssertionError rather than
  ;; recording an error. Callers therefore see a different exception when zero or several licenses
  ;; come back.
  (assert (= 1 (count Licenses))
          (format "Expected one license but got %d: %s" (count Licenses) Licenses))
  (let [{:keys [Entitlements Issuer Status Validity ProductName ProductSKU]} (first Licenses)
        cs-entitlements (codescene-entitlements Entitlements)
        [Begin End] ((juxt :Begin :End) Validity)
        now (Instant/now clock)
        errors (cond-> {:errors [] :warnings []}
                 (not= (:KeyFingerprint Issuer) aws-marketplace-key-fingerprint)
                 (update :errors conj (str "Invalid fingerprint: " (:KeyFingerprint Issuer)))

                 (not= Status "AVAILABLE")
                 (update :errors conj (str "Invalid Status: " Status))

                 ;; The isBefore calls are strict, so a time exactly equal to Begin or End still
                 ;; passes. For example, with Begin 2024-01-01, End 2025-01-01 and now 2025-06-01,
                 ;; End is before now and an error is added. A missing or malformed timestamp makes
                 ;; Instant/parse throw instead of adding an error.
                 (or (.isBefore now (Instant/parse Begin))
                     (.isBefore (Instant/parse End) now))
                 (update :errors conj (format "Invalid license date: current time (%s) is not between Begin and End: %s" now [Begin End]))

                 ;; We derive ProductSKU from EC2 metadata, but let's be extra safe.
                 (or (not= ProductSKU (metadata/check-product-code-and-return-product-id))
                     ;; ProductName must match the whole pattern, because re-matches anchors both
                     ;; ends.
                     (not (re-matches #"CodeScene.+Contract pricing.*" ProductName)))
                 (update :errors conj (str "Invalid Product: " [ProductSKU ProductName]))

                 (empty? cs-entitlements)
                 (update :errors conj "No valid entitlements found.")

                 ;; Several matching entitlements, e.g. both dimensions, is only a warning; the
                 ;; conversion later picks one of them.
                 (< 1 (count cs-entitlements))
                 (update :warnings conj (str "More than one valid entitlement found: " cs-entitlements))

                 ;; every? is true for an empty list, so the no-entitlement case is caught only by
                 ;; the check above. A nil, zero or negative MaxCount fails here.
                 (not (every? pos-int? (mapv :MaxCount cs-entitlements)))
                 (update :errors conj (str "Invalid authors count - MaxCount must be a positive int for all entitlements: " cs-entitlements)))]
    ;; The raw License Manager response is merged on top of the problem map, so its keys are kept
    ;; unchanged.
    (merge errors aws-license-data)))

(defn aws-license->codescene-license
  "Converts raw license data received from License Manager into a suitable domain representation.
  The format is similar to what we get from license-portal.example/api/license/check
     {:username \"jane.doe\", :authors 5050, :end-date 1734812306, :codescene-plan :legacy-plan ...}

  The fields :license-ref, :beneficiary-ref, and :product are somewhat issuer specific.
  For AWS marketplace they contain License ARN, Beneficiary AWS account ARN, and Marketplace product name and SKU.

  ;; Sample license data that can be returned by this function:
  {:issuer :aws
   :username \"aws.marketplace\" ; username is always hardcoded to 'aws-marketplace'
   :codescene-plan :standard-plan
   :authors 5
   :end-date 1718427924
   :issuer-extra {
    :license-ref \"arn:aws:license-manager::294406891311:license:l-0123456789abcdef0123456789abcdef\"
    :beneficiary-ref \"arn:aws:iam::111122223333:root\"
    :product {:name \"CodeScene (Contract pricing)\"
              :sku \"<product-id>\"}}}
  "
  [raw-license]
  ;; This expects a response that already passed verify-license. With no matching entitlement, Name
  ;; is nil and the split further down throws.
  (let [{:keys [Entitlements Validity LicenseArn Beneficiary ProductName ProductSKU]} (get-in raw-license [:Licenses 0])
        entitlements (m/index-by :Name (codescene-entitlements Entitlements))
        entitlement (if (= 1 (count entitlements))
                      ;; index-by keys on :Name, so duplicate names collapse into one entry, and a
                      ;; single entry is used whatever its name.
                      (val (first entitlements))
                      ;; If there are two entitlements, prefer pro over standard.
                      (or
                       ;; Pro wins when both dimensions are present.
                       (get entitlements "pro_authors")
                       (get entitlements "standard_authors")))
        {:keys [Name]} entitlement]
    {:username default-admin-username
     :codescene-plan ({"standard" :standard-plan
                       "pro" :pro-plan}
                      ;; The plan comes from the name prefix, e.g. "pro_authors" splits to "pro"
                      ;; and gives :pro-plan. An unexpected prefix gives nil.
                      (first (str/split Name #"_")))
     :authors (:MaxCount entitlement)
     :end-date (.getEpochSecond (Instant/parse (:End Validity)))
     :issuer :aws
     :issuer-extra {:license-ref LicenseArn
                    :beneficiary-ref Beneficiary
                    :product {:name ProductName
                              :sku ProductSKU}}}))

;; The product code is checked twice, here and again inside verify-license. Both reads come from
;; the same metadata function.
(defn get-license
  "Retrieves a valid license via License Manager API if this instance is entitled for consumption of CodeScene services.
  Throws an exception if it finds any fatal problems with the license.

  NOTE about warnings: if both plans/dimensions are present in the license a warning is generated,
  BUT it's not propagated to the caller, only logged.
  If we really to show them to the end user in a more visible way, we can do it later,
  but it will complicate the code."
  ;; Production arity, using the system UTC clock. The second arity accepts any Clock, so the
  ;; validity window can be tested against a fixed time.
  ([license-manager-api]
   (get-license license-manager-api (Clock/systemUTC)))
  ([license-manager-api ^Clock clock]
   (let [product-id (metadata/check-product-code-and-return-product-id)
         raw-license (lm-api/list-received-licenses license-manager-api product-id)
         license+problems (verify-license raw-license clock)
         {:keys [errors warnings]} license+problems]
     ;; The ex-info data is the whole enriched license map, so callers can read :errors, :warnings
     ;; and the raw response from it.
     (when (not-empty errors)
       (throw (ex-info "Cannot get a valid license from License Manager." license+problems)))
     ;; Warnings never stop the flow; a license with warnings is still converted and returned.
     (when (not-empty warnings)
       (log/warnf "Possible problems with your aws marketplace license - please review: %s" warnings))
     (aws-license->codescene-license raw-license))))

;; The password is read from EC2 metadata on every call and nothing is cached.
(defn default-admin-user
  "Returns the default admin user username and password based on ec2 instance id.
  Instance ID is a randomized string only known to the person with access to the AWS infrastructure.
  As such, it should be secure enough for our purpose.
  It's also recommended here: https://docs.aws.amazon.com/marketplace/latest/userguide/aws-marketplace-listing-checklist.html "
  []
  {:username default-admin-username
   :password (metadata/ec2-instance-id)})

;; aws-profile is the only state the record holds; it names the credentials profile passed to the
;; API client constructor.
(defrecord AwsLicenseManager [aws-profile]
  protocols/LicenseManager
  (-default-admin-user [_this]
    (default-admin-user))
  (-get-license [_this]
    ;; A new client is built for every license request and stopped after it, which stops its HTTP
    ;; client and threads. Only the empty options map set here reaches the constructor.
    (let [license-manager-api (lm-api/make-license-manager-api aws-profile {})]
      (try
        (get-license license-manager-api)
        (finally (aws/stop license-manager-api))))))

(defn make-license-manager
  "Constructs a new instance of the API client for AWS License Manager
  using `aws-profile` as an authentication mechanism ('profile credentials provider').
  The profile should be 'default' for real deployments and 'example-dev-mfa' for local development."
  ;; The no-argument arity uses the "default" profile.
  ([]
   (make-license-manager "default"))
  ([aws-profile]
   (->AwsLicenseManager aws-profile)))
