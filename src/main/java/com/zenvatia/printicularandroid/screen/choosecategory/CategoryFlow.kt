/*
 * Two named modes for choosing a category: DEFAULT and PHOTO_BOOKS.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

enum class CategoryFlow {
    DEFAULT,
    PHOTO_BOOKS,
}
