/*
 * Renders the info panel inside a lazy list item, using the activity's currently selected ad
 * category.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AdLandingInfoPanelItem(private val activity: AdLandingActivity) {
    @Composable
    operator fun LazyItemScope.invoke() {
        InfoPanel(selectedCategory = activity.selectedAdCategory)
    }
}
