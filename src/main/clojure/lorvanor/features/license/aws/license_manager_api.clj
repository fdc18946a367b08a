;; Builds an AWS License Manager client and queries the licenses it has received.
;; `make-license-manager-api` wires a Cognitect HTTP client with custom connect and request
;; timeouts into an aws-api client. `list-received-licenses` then invokes that client through
;; `call-aws-api`. That wrapper turns anomaly responses into exceptions, so callers get either the
;; raw response map or a thrown `ex-info`.
(ns lorvanor.features.license.aws.license-manager-api
  (:require [cognitect.aws.client.api :as aws]
            [cognitect.aws.credentials :as credentials]
            [cognitect.aws.http :as aws-http]
            [cognitect.http-client :as http-client]))

(set! *warn-on-reflection* true)

(defn- create-http-client
  "Creates an http client to be used by aws api instead of their default/shared http client.
  The main reason for this is to be able to customize timeouts - see https://github.com/cognitect-labs/aws-api/issues/41.
  See also Jetty docs: https://jetty.org/docs/jetty/12/programming-guide/client/io-arch.html#transport
  - they claim that connect timeout includes the DNS lookup time and the TCP connect time
  - request-timeout is the total timeout on the whole request; this is typically what will be applied if the machine is offline."
  [{:keys [conn-timeout request-timeout] :as _options}]
  ;; The connect timeout also serves as the DNS resolve timeout. Redirects are disabled.
  (let [c (http-client/create {:follow-redirects false
                              :connect-timeout conn-timeout
                              :resolve-timeout conn-timeout})]
    ;; Adapts the Cognitect client to aws-api's HttpClient protocol so `aws/client` can use it in
    ;; place of its shared client.
    (reify aws-http/HttpClient
      (-stop [_]
        (http-client/stop c))

      (-submit [_ request channel]
        (http-client/submit
          c
          ;; The whole-request timeout is attached to every submitted request, because the creation
          ;; options above carry only the connect and resolve limits.
          (assoc request :cognitect.http-client/timeout-msec request-timeout)
          channel)))))

;; `op-fn` is a thunk, so the call itself happens inside this wrapper.
(defn- call-aws-api [op-fn]
  (let [response (op-fn)]
    ;; aws-api reports failures as a map with an anomaly category rather than throwing; the
    ;; presence of that key is the only failure test here.
    (if-let [error-category (:cognitect.anomalies/category response)]
      (throw
        (ex-info "Cannot list licenses through AWS license manager"
                 {:error {:category error-category
                          :response response
                          :message (or (:Message response)
                                       ;; The message is taken from `:Message` first, then from
                                       ;; `:message`, and is nil if neither key is present.
                                       (:message response))}}))
      response)))

(defn make-license-manager-api
  "Creates a new instance of aws-api client for working with License Manager API:
  `aws-profile` determines the credentials that will be used - useful for development; should be `nil` for real deployment (EC2 instance)
  `options` can be used to tweak the client, notably to customize timeouts (sensible defaults applied)
   - :conn-timeout (default: 3 secs) - the usual connection timeout for establishing TCP connection.
   - :request-timeout (default: 5 secs) - total request timeout (see also https://jetty.org/docs/jetty/12/programming-guide/client/io-arch.html#transport)
  See also `create-http-client`."
  [aws-profile {:keys [conn-timeout
                       request-timeout]
                :or {conn-timeout       3000
                     request-timeout 5000}
                :as _options}]
  ;; With the defaults, a connection gets up to 3000 ms and the whole request up to 5000 ms.
  (aws/client {:api                  :license-manager,
               :credentials-provider (credentials/profile-credentials-provider aws-profile)
               :http-client          (create-http-client {:conn-timeout conn-timeout
                                                          :request-timeout request-timeout})}))

(defn list-received-licenses
  "Lists active ('AVAILABLE') licenses for given product ID/SKU (not code!).
  We are not interested in other statuses because they are not valid for our purpose
  and could lead to potentially receiving many licenses over the course of time
  (LicenseManager seems to delete licenses for the previous periods but still returns them
  over the API, with the 'DELETED' status)"
  [^cognitect.aws.client.Client license-manager-api, product-id]
  ;; Both filters apply together, so only licenses matching this SKU and having status
  ;; AVAILABLE come back. The full response map is returned as received.
  (call-aws-api
   #(aws/invoke license-manager-api {:op      :ListReceivedLicenses,
                                     :request {:Filters [{:Name    "ProductSKU"
                                                         :Values  [product-id]}
                                                        {:Name    "Status"
                                                         :Values  ["AVAILABLE"]}]}})))
