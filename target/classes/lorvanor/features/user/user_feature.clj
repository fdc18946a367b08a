;; Users of the application, stored in the DB with bcrypt password hashes.
(ns lorvanor.features.user.user-feature
  (:require [clojure.java.jdbc :as jdbc]
            [clojure.string :as str])
  (:import (org.mindrot.jbcrypt BCrypt)))

(set! *warn-on-reflection* true)

(defn create-admin-user
  "Creates an admin user; returns [true []] or [false [reason]] when nothing was added."
  [db-spec username password]
  (cond
    (str/blank? username) [false ["Username must not be empty."]]
    (str/blank? password) [false ["Password must not be empty."]]
    (seq (jdbc/query db-spec ["SELECT username FROM users WHERE username = ?" username]))
    [false [(format "User '%s' already exists." username)]]
    :else (do (jdbc/insert! db-spec :users {:username username
                                            :password_hash (BCrypt/hashpw ^String password (BCrypt/gensalt))
                                            :role "admin"})
              [true []])))

(defn all-users-in-application
  "Returns all users (username and role), without password hashes."
  [db-spec]
  (jdbc/query db-spec ["SELECT username, role FROM users ORDER BY username"]))
