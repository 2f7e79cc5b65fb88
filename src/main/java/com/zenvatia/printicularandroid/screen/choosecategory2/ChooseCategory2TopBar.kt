/*
 * Draws the category screen top bar from the view model's logged-in flag and hands menu selections
 * to the activity.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2

import androidx.compose.runtime.Composable

import com.zenvatia.printicularandroid.screen.choosecategory.view.CategoryScreenTopBar

class ChooseCategory2TopBar(private val activity: ChooseCategory2Activity) {

    @Composable
    operator fun invoke() {
        CategoryScreenTopBar(activity.viewModel.isLoggedIn.value) { menuItem ->
            activity.onMenuItemClick(menuItem)
        }
    }
}
