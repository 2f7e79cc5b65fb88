/*
 * Menu entries, each pairing an analytics label with an optional activity class and an optional
 * navigation destination.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.model

import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity

/**
 * The class and destination both default to null, so an entry may leave out either or both.
 */
enum class MenuItem(val analyticsLabel: AnalyticsInterface.Menu,
                    val className: Class<*>? = null,
                    val destination: ChooseCategoryDestination? = null) {
    /**
     * Only CLEAR_CART gives just the analytics label and leaves the class and destination null.
     * Each other entry sets both to its matching screen.
     */
    CLEAR_CART(AnalyticsInterface.Menu.CLEAR_CART),
    LOGIN(AnalyticsInterface.Menu.LOGIN, LoginActivity::class.java, ChooseCategoryDestination.LOGIN_SCREEN),
    ACCOUNT(AnalyticsInterface.Menu.ACCOUNT, ProfileActivity::class.java, ChooseCategoryDestination.USER_ACCOUNT_SCREEN),
    SETTINGS(AnalyticsInterface.Menu.SETTINGS, SettingsActivity::class.java, ChooseCategoryDestination.SETTINGS_SCREEN),
    MY_ORDERS(AnalyticsInterface.Menu.MY_ORDERS, ViewOrdersActivity::class.java, ChooseCategoryDestination.ORDERS_SCREEN)
}
