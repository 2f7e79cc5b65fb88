/*
 * Click handler for a product row: it records pickup or delivery from the current UI state, then
 * moves on with the chosen product.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.runtime.State
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.screen.adlanding.model.AdLandingUIState
import com.zenvatia.printicularandroid.util.GeneralUtils

class AdLandingProductClick(
    private val uiState: State<AdLandingUIState>,
    private val activity: AdLandingActivity,
    private val product: IProduct,
) : () -> Unit {
    override fun invoke() {
        // The state is read when the row is clicked rather than when the handler is built, so the
        // latest choice applies. Delivery gets the negated value, so the two flags are always
        // opposite.
        uiState.value.isPickupOrder.let { isPickupOrder ->
            GeneralUtils.setPickupOrder(activity, isPickupOrder)
            GeneralUtils.setDeliveryOrder(activity, !isPickupOrder)
            activity.goToNextScreen(product)
        }
    }
}
