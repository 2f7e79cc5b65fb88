package com.zenvatia.printicularandroid.screen.placeordernew.model

import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption

/**
 * The state object holding the shipping options of the place order flow.
 */
object ShippingOptionInfoState {
    /**
     * Selection and available list are independent; clearing one does not clear the other outside
     * resetState.
     */
    var selectedShippingMethod: IShippingOption? = null
    var availableShippingMethods: List<IShippingOption>? = null

    fun resetState() {
        selectedShippingMethod = null
        availableShippingMethods = null
    }
}
