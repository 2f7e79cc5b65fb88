/*
 * Phases of the category screen: selection, loading, failure and moving to the next screen.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

enum class ScreenStatus {
    CATEGORY_SELECTION,
    LOADING,
    FAILED,
    TRANSITIONING_TO_NEXT_SCREEN
}
