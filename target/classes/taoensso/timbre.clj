;; Stand-in for taoensso.timbre, which no registry here serves: only the macros this project calls
;; (warn with an exception first, warnf, infof), handing on to clojure.tools.logging, which does the
;; logging. Like timbre's, each returns nil.
(ns taoensso.timbre
  (:require [clojure.tools.logging :as log]))

(defmacro warn [throwable & args]
  `(log/warn ~throwable (print-str ~@args)))

(defmacro warnf [fmt & args]
  `(log/warnf ~fmt ~@args))

(defmacro infof [fmt & args]
  `(log/infof ~fmt ~@args))
