/*
 * Navigation targets from the category screen; menu entries map to four of them.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.model

enum class ChooseCategoryDestination {
    ADD_PHOTO_SCREEN,
    USER_ACCOUNT_SCREEN,
    LOGIN_SCREEN,
    SETTINGS_SCREEN,
    ORDERS_SCREEN
}
