/*
 * Plain mutable holders; when left unset, results is null and every location field is 0.
 */
package com.example.module_base.bean

/** Boxes found in a picture, each with its place in pixels. */
class EaseDLBean {
    var results: List<Result>? = null

    class Result {
        var location: Location? = null
    }

    class Location {
        var left = 0
        var top = 0
        var width = 0
        var height = 0
    }
}
