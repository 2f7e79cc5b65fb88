/*
 * Clears the checked state of every item in a bottom navigation menu.
 */
package com.zenvatia.printicularandroid.extensions

import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.uncheckAllItems() {
    // Group 0 is made non-exclusive so that all items can be unchecked, and exclusivity is
    // restored afterwards.
    menu.setGroupCheckable(0, true, false)

    for (i in 0 until menu.size()) {
        menu.getItem(i).isChecked = false
    }

    menu.setGroupCheckable(0, true, true)
}
