/*
 * Lists the category flows; the values carry no data.
 */
package com.zenvatia.printicularandroid.model

enum class CategoryFlow {
    DEFAULT,
    PHOTO_BOOKS,
    PRODUCT_FIRST,
    PRODUCT_PROMO
}
