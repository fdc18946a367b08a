;; Activates a license obtained from a third-party license manager and sets up a first admin
;; account for it. activate-third-party-license skips licenses issued by us. Otherwise it
;; autodetects proxy settings, merges them with those stored in the DB, and hands activation to
;; license-feature with two nil arguments. Only when the result's classifier is :valid and the
;; application has no users does it create the admin described by default-admin-account and then
;; store a login message naming that admin. The activation result is returned in every other case,
;; while a failed admin creation surfaces as an exception.
(ns ^{:doc "High level wrappers for things dealing with third-party licenses.
  This would normally be in `lorvanor.features.license.license-feature`
  but we separate those for cleaner organization and breaking cycles
  (user-feature depends on auth.auth and that depends on license-feature).

  NOTE: the management of LicenseServer implementations is still completely covered by license-feature."}
  lorvanor.features.license.third-party-license
  (:require [lorvanor.auth.specs :as auth-specs]
            [lorvanor.features.license.license-feature :as license-feature]
            [lorvanor.features.license.license-server :as license-server]
            [lorvanor.features.user.user-feature :as users]
            [lorvanor.features.login-messages.messages :as messages]
            [clojure.spec.alpha :as s]
            [lorvanor.features.network.network-feature :as network]
            [taoensso.timbre :as log]))

;; Reflection warnings at compile time flag Java interop calls that would otherwise be resolved
;; reflectively at run time.
(set! *warn-on-reflection* true)

(s/fdef default-admin-account
        :ret (s/nilable ::auth-specs/user-spec))

(defn default-admin-account
  "Returns default admin account info if this codescene instance is managed by a third party license manager,
  returns nil otherwise - we don't assume it makes sense to call this if the license isn't managed by a third party."
  []
  ;; some-> yields nil when license-manager is nil, so default-admin-user is only called on a
  ;; configured manager.
  (some-> license-feature/license-manager
          license-server/default-admin-user))

(defn- create-default-admin-account
  "Creates a new admin account and automatically logs in the user,
  eventually redirecting them to the trial form.

  We must make sure this page checks that there are no other users yet,
  otherwise anybody could easily create an admin account without any permissions!"
  [db-spec {:keys [username password]}]
  (log/infof "Creating default admin account '%s' ..." username)
  ;; create-admin-user returns a pair: a success flag and a sequence of error messages, of which
  ;; only the first is reported.
  (let [[added? error-msgs] (users/create-admin-user db-spec username password)]
    (if added?
      (do (log/infof "Default admin account '%s' created." username)
          true)
      (throw (ex-info (str "Cannot create the new admin account: "
                           ;; With an empty or nil error list the exception message ends in
                           ;; "unknown error", and ex-data is an empty map.
                           (or (first error-msgs) "unknown error"))
                      {})))))

(defn- create-login-message
  "Stores a default login message for aws marketplace instance admin to serve as a hint.
  Notice we also encourage them to remove this message to avoid confusion of ordinary users
  and avoiding hacking the instance."
  [db-spec default-admin-username]
  (messages/new-login-message
    db-spec
    ;; The username fills the single %s placeholder and is inserted unchanged into the HTML body.
    (format
      "<b>You are running on an AWS Marketplace instance</b>.
<p>
The default admin username is <strong><i>%s</i></strong> and the password is the <strong>EC2 instance id</strong>.
</p>
<p>
<mark>Consider <strong>removing/replacing this login message in <a href=\"/configuration/authentication#login-page-info\" target=\"_blank\">Configuration -> Authentication</a></strong>,
especially if your CodeScene instance is public</mark>.
</p>
<p>
We also suggest adding your own Admin account(s) in <i>Configuration -> Authentication -> Internal User Management</i>
and possibly removing the default 'aws.marketplace' admin account - if you do that,
make sure to store credentials in a reliable and safe password storage
to avoid future login issues.
</p>
"
      default-admin-username)))

(defn activate-third-party-license
  "**This is ONLY effectful for licenses managed by third parties such as AWS Marketplace.**

  Fetches license data from a third party, such as AWS License Manager,
  activates the license by storing it in the DB,
  and creates a default admin account that the user can use.
  Once we store the initial signature in the DB, `license-feature/validate-and-refresh` can do its job
  by reading the license data from the DB and calling the license server.

  It returns the standard activation-result structure as defined by `lorvanor.features.license.license-feature/activate-license`.

  This function does NOT support custom proxy settings since we don't have UI for that.
  But it will try to autodetect proxy settings and merge them with any settings stored in the DB."
  [db-spec env]
  ;; When license-issued-by-us? is truthy the whole function returns nil rather than an activation
  ;; result.
  (when-not (license-feature/license-issued-by-us? env)
    ;; The two nils and the trailing false are passed positionally to activate-license. The first
    ;; element of the returned vector is destructured as the classifier.
    (let [proxy-settings (network/autodetect-and-merge-with-db-proxy-settings db-spec)
          activation-result (license-feature/activate-license db-spec nil nil proxy-settings
                                                              false)
          [classifier] activation-result
          default-admin (default-admin-account)]
      ;; we create the default admin only when there are no users yet
      (when (and (= :valid classifier)
                 ;; Checked after activation, so an instance that already has users never gets the
                 ;; default admin or its login message.
                 (empty? (users/all-users-in-application db-spec)))
        ;; The admin is created before the message. If creation throws, no message is stored and
        ;; activation-result is not returned, even though activate-license has already run.
        (create-default-admin-account db-spec default-admin)
        (create-login-message db-spec (:username default-admin)))
      activation-result)))
