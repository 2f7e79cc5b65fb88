/*
 * Lists the product-list flows, each carrying its string key in the flow property.
 */
package com.zenvatia.printicularandroid.model

enum class ProductListFlow(val flow: String) {
    DEFAULT("default"),
    PHOTO_BOOKS("photo-book"),
    WALL_ART("wall-art"),
    LICENSING_PRODUCTS("licensing-products"),
    CALENDAR("calendar"),
    TMOBILE("t-mobile"),
    ZOMBIE("t-mobile-zombie"),
    AI_TRANSFORM("ai-transform")
}
