/*
 * Acts on the ad-landing state once loading has finished. It saves the print service settings. If
 * neither delivery nor pickup products exist, it records the order's delivery and pickup
 * availability and leaves through goToNextScreen(null).
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.runtime.State
import com.zenvatia.printicularandroid.screen.adlanding.model.AdLandingUIState
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.util.GeneralUtils

fun adLandingUiStateEffect(
    uiState: State<AdLandingUIState>,
    activity: AdLandingActivity
) {
    // Does nothing while loading, so the product lists are only checked once they are final.
    if (uiState.value.isLoading)
        return

    activity.savePrintServiceSettings()

    // Read from the view model's state rather than from the uiState parameter.
    val deliveryProducts = activity.adLandingViewModel.uiState.value.deliveryProducts
    val pickupProducts = activity.adLandingViewModel.uiState.value.pickupProducts

    if (deliveryProducts.isEmpty() && pickupProducts.isEmpty()) {

        GeneralUtils.setDeliveryOrder(
            activity,
            BaseActivityKotlin.sPrinticularOrder.printServiceSettings?.isDeliveryAvailable == true
        )
        GeneralUtils.setPickupOrder(
            activity,
            BaseActivityKotlin.sPrinticularOrder.printServiceSettings?.isPickupAvailable == true
        )
        activity.goToNextScreen(null)
    }
}
