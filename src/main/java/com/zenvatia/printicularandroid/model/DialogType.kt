/*
 * Lists dialog kinds, and toString gives each a capitalised word such as "Warning" instead of the
 * upper-case enum name.
 */
package com.zenvatia.printicularandroid.model

enum class DialogType {
    WARNING, ERROR, PROMOTION, LOADING, FEATURE;

    override fun toString(): String {
        return when (this) {
            WARNING -> {
                "Warning"
            }
            ERROR -> {
                "Error"
            }
            PROMOTION -> {
                "Promotion"
            }
            LOADING -> {
                "Loading"
            }
            FEATURE -> {
                "Feature"
            }
        }
    }
}
