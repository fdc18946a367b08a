(ns lorvanor.features.login-messages.messages
  (:require [clojure.java.jdbc :as jdbc]))

(defn new-login-message
  "Stores the HTML login message shown on the login page; returns what it stored."
  [db-spec html]
  (let [message {:html html}]
    (jdbc/insert! db-spec :login_messages message)
    message))
