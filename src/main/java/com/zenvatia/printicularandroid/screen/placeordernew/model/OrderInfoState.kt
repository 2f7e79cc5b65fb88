package com.zenvatia.printicularandroid.screen.placeordernew.model

import com.galvaren.printicularsdk.model.jsonapi.V2Order

/**
 * The state object holding the orders of the place order flow.
 */
object OrderInfoState {
    /**
     * Both orders are process-wide and stay set until resetState clears them together.
     */
    var order: V2Order? = null

    var finalOrder: V2Order? = null

    /**
     * Reset the state to the original value (no order information).
     */
    fun resetState() {
        order = null
        finalOrder = null
    }
}
