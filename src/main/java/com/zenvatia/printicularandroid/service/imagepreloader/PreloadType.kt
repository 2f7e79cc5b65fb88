/*
 * Selects which image source preloadImages warms: category thumbnails, product images or card
 * templates.
 */
package com.zenvatia.printicularandroid.service.imagepreloader

enum class PreloadType {
    PRODUCT_CATEGORY,
    PRODUCT,
    CARD_TEMPLATES
}
