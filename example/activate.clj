;; Example caller: does the program's part around the library, through its real namespaces.
;; Run by example/run, which sets the environment and the JVM settings for the stand-ins.
(require '[clojure.java.jdbc :as jdbc]
         '[lorvanor.features.license.third-party-license :as third-party-license]
         '[lorvanor.features.network.network-config :as network-config])

(defn- report [label f]
  (try
    (println label (pr-str (f)))
    (catch Exception e
      (println label "threw:" (ex-message e) (pr-str (ex-data e))))))

(network-config/init)
(def db-spec {:connection-uri "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1"})
(jdbc/execute! db-spec ["RUNSCRIPT FROM 'classpath:/db/schema.sql'"])
(def env {:license-manager (System/getenv "LICENSE_MANAGER")})

(report "activation result:" #(third-party-license/activate-third-party-license db-spec env))
(report "default admin account:" third-party-license/default-admin-account)
(report "users:" #(jdbc/query db-spec ["SELECT username, role FROM users"]))
(report "login messages:" #(jdbc/query db-spec ["SELECT id, html FROM login_messages"]))
(shutdown-agents)
