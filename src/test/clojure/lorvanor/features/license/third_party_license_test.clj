;; Tests license activation, admin creation and the invalid-license path, each against a fresh H2
;; database. with-redefs swaps in the configured manager, the activation result and the instance
;; id, so activate-third-party-license is checked for what it writes to the users and
;; login_messages tables without contacting AWS.
(ns lorvanor.features.license.third-party-license-test
  (:require [clojure.java.jdbc :as jdbc]
            [clojure.test :refer [deftest is testing]]
            [lorvanor.features.license.aws.license-manager :as aws-lm]
            [lorvanor.features.license.aws.metadata :as metadata]
            [lorvanor.features.license.license-feature :as license-feature]
            [lorvanor.features.license.third-party-license :as tpl]
            [lorvanor.features.user.user-feature :as users]
            [lorvanor.test.db :refer [fresh-db]]))

(def aws-env {:license-manager "aws"})

;; The table name is concatenated into the SQL, so it may only be given literal names from these
;; tests.
(defn- count-rows [db table]
  (:n (first (jdbc/query db [(str "SELECT COUNT(*) AS n FROM " table)]))))

(deftest activate-third-party-license
  (testing "licence issued by us"
    ;; An env without :license-manager means the license is issued by us, so nothing is activated
    ;; and nil is returned.
    (is (nil? (tpl/activate-third-party-license (fresh-db) {}))))
  ;; The real manager type is swapped in, but activate-license is stubbed, so no AWS call is made
  ;; and only the steps around activation run.
  (with-redefs [license-feature/license-manager (aws-lm/make-license-manager)
                license-feature/activate-license (constantly [:valid {:authors 5}])
                metadata/ec2-instance-id (constantly "i-0abc")]
    (testing "empty database: default admin and login message"
      (let [db (fresh-db)]
        ;; The activation result is passed through unchanged, one aws.marketplace admin is created,
        ;; and the login message names that account.
        (is (= [:valid {:authors 5}] (tpl/activate-third-party-license db aws-env)))
        (is (= [{:username "aws.marketplace" :role "admin"}] (users/all-users-in-application db)))
        (is (re-find #"aws\.marketplace" (:html (first (jdbc/query db ["SELECT html FROM login_messages"])))))))
    (testing "existing users: neither admin nor message"
      (let [db (fresh-db)]
        ;; Any existing user means neither the default admin nor the login message is created.
        (users/create-admin-user db "jane" "secret")
        (tpl/activate-third-party-license db aws-env)
        (is (= ["jane"] (map :username (users/all-users-in-application db))))
        (is (zero? (count-rows db "login_messages")))))
    (testing "no instance id"
      (with-redefs [metadata/ec2-instance-id (constantly nil)]
        (let [db (fresh-db)]
          ;; Without an instance id, admin creation fails with ex-info and no login message is
          ;; written first.
          (is (thrown-with-msg? clojure.lang.ExceptionInfo #"Cannot create the new admin account: "
                                (tpl/activate-third-party-license db aws-env)))
          (is (zero? (count-rows db "login_messages"))))))))

(deftest activate-license-invalid
  (let [db (fresh-db)]
    (with-redefs [license-feature/license-manager (aws-lm/make-license-manager)
                  metadata/check-product-code-and-return-product-id
                  #(throw (ex-info "Invalid product code." {:actual "x"}))]
      (is (= [:invalid "Invalid product code." {:actual "x"}]
             (license-feature/activate-license db nil nil {} false))))
    ;; The count is taken outside the redefs, confirming nothing reached activated_license.
    (is (zero? (count-rows db "activated_license")))))

(deftest create-admin-user-refusals
  (let [db (fresh-db)]
    (is (= [true []] (users/create-admin-user db "jane" "secret")))
    ;; The stored hash must not contain the plain password.
    (is (not (re-find #"secret" (:password_hash (first (jdbc/query db ["SELECT password_hash FROM users"]))))))
    (is (= [false ["User 'jane' already exists."]] (users/create-admin-user db "jane" "other")))
    ;; A whitespace-only password is refused; the user count stays at one after both refusals.
    (is (= [false ["Password must not be empty."]] (users/create-admin-user db "joe" " ")))
    (is (= 1 (count-rows db "users")))))
