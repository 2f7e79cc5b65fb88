/*
 * Fills the top panel with the selected ad category and the logo for the current pickup or
 * delivery mode. The same isPickupOrder flag also drives sameDayPickup, and an unmatched print
 * service gives a logo of 0.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zenvatia.printicularandroid.screen.adlanding.model.AdLandingUIState

@Composable
fun TopPanelContent(
    activity: AdLandingActivity,
    uiState: State<AdLandingUIState>
) {
    TopPanel(
        selectedCategory = activity.selectedAdCategory,
        iconResId = activity.getLogoForPrintService(
            uiState.value.isPickupOrder
        ),
        sameDayPickup = uiState.value.isPickupOrder
    )
}
