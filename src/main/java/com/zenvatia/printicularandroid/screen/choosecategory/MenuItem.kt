/*
 * Menu entries, each pairing an analytics label with the activity class it targets. CLEAR_CART
 * names no class, so its className is null and callers must handle that case.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.Menu
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity

enum class MenuItem(val analyticsLabel: Menu, val className: Class<*>? = null) {
    CLEAR_CART(Menu.CLEAR_CART),
    LOGIN(Menu.LOGIN, LoginActivity::class.java),
    ACCOUNT(Menu.ACCOUNT, ProfileActivity::class.java),
    SETTINGS(Menu.SETTINGS, SettingsActivity::class.java),
    MY_ORDERS(Menu.MY_ORDERS, ViewOrdersActivity::class.java)
}
