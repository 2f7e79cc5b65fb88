/*
 * Three layout options for the category screen: NONE, GRID or LIST.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

enum class CategoryScreenVariant {
    NONE,
    GRID,
    LIST,
}
