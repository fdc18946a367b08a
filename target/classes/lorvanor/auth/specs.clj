(ns lorvanor.auth.specs
  (:require [clojure.spec.alpha :as s]))

(s/def ::username string?)
(s/def ::password string?)
(s/def ::user-spec (s/keys :req-un [::username ::password]))
