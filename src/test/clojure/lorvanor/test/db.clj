;; gensym gives each database a unique name so tests never share tables; DB_CLOSE_DELAY=-1 keeps it
;; alive.
(ns lorvanor.test.db
  (:require [clojure.java.jdbc :as jdbc]))

(defn fresh-db
  "A new in-memory H2 database made from the shipped schema."
  []
  (doto {:connection-uri (str "jdbc:h2:mem:" (gensym "test") ";DB_CLOSE_DELAY=-1")}
    (jdbc/execute! ["RUNSCRIPT FROM 'classpath:/db/schema.sql'"])))
