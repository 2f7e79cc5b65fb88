/*
 * Two layout kinds an item can take: grid or list.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.model

enum class ViewType {
    GRID_ITEM,
    LIST_ITEM
}
