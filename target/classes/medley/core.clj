;; Stand-in addition to medley.core: Debian's libmedley-clojure (1.0.0) serves medley.core but
;; lacks index-by, which license_manager.clj calls. This file loads that package's medley.core
;; and adds index-by to it.
(ns medley.core
  (:require [clojure.java.io :as io]))

(with-open [reader (io/reader (io/resource "medley/core.cljc"))]
  (clojure.lang.Compiler/load reader "medley/core.cljc" "core.cljc"))

(defn index-by
  "Returns a map of the elements of `coll` keyed by the result of `f` on each element;
  a later element replaces an earlier one with the same key."
  [f coll]
  (persistent! (reduce #(assoc! %1 (f %2) %2) (transient {}) coll)))
