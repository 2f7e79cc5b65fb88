/*
 * Shows the top bar for the activity's selected ad category, which must already be set.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.runtime.Composable

@Composable
fun TopBarContent(
    activity: AdLandingActivity,
) {
    AdLandingScreenTopBar(
        selectedCategory = activity.selectedAdCategory
    )
}
