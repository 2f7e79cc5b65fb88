/*
 * Layout modes for the category screen, including none and a loading mode.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.model

enum class CategoryScreenVariant {
    NONE,
    GRID,
    LIST,
    LOADING
}
