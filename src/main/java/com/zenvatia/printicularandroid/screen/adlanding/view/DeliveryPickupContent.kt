/*
 * Builds the delivery/pickup tab panel from the UI state. The panel shows only when delivery
 * products exist, and its tabs only when pickup products also exist. Tab clicks go to the view
 * model's onDeliveryPickupSelected.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.zenvatia.printicularandroid.screen.adlanding.model.AdLandingUIState

@Composable
fun DeliveryPickupContent(
    uiState: State<AdLandingUIState>,
    activity: AdLandingActivity
) {
    val isPickupOrder = uiState.value.isPickupOrder
    val allowDelivery = uiState.value.deliveryProducts.isNotEmpty()
    val allowPickup = uiState.value.pickupProducts.isNotEmpty()
    // Keyed on activity, so the same lambda instance is kept across recompositions and onClick
    // stays stable.
    val deliveryPickupToggle = remember(activity) { { isPickup: Boolean -> activity.adLandingViewModel.onDeliveryPickupSelected(isPickup) } }
    DeliveryPickupTabPanel(
        isVisible = allowDelivery,
        hasTabs = allowPickup,
        isPickupOrder = isPickupOrder,
        onClick = deliveryPickupToggle
    )
}
