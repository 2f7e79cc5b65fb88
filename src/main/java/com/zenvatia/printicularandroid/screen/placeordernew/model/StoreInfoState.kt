package com.zenvatia.printicularandroid.screen.placeordernew.model

import com.galvaren.printicularsdk.model.jsonapi.base.IStore

/**
 * The state object holding the selected store of the place order flow.
 */
object StoreInfoState {

    var store: IStore? = null

    var requiredStore: Boolean = false

    /**
     * Only the store is cleared; requiredStore keeps its value across resets.
     */
    fun resetState() {
        store = null
    }

    // Store focus identifier.
    const val STORE_FOCUS = 11
}
