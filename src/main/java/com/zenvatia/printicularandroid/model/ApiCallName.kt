/*
 * Names the kinds of API call; toString gives each a fixed readable label.
 */
package com.zenvatia.printicularandroid.model

enum class ApiCallName {

    CLIENT,
    ORDER,
    STORE_SEARCH;

    override fun toString(): String {

        return when (this) {
            ApiCallName.CLIENT -> "Client Call"
            ApiCallName.ORDER -> "Order Call"
            ApiCallName.STORE_SEARCH -> "Store Call"
        }

    }
}
