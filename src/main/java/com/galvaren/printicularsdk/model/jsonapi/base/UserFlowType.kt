/*
 * Two user flow choices, which Moshi reads and writes as "store-first" and "product-first".
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import com.squareup.moshi.Json

enum class UserFlowType() {
    @Json(name = "store-first")
    STORE_FIRST,
    @Json(name = "product-first")
    PRODUCT_FIRST
}
