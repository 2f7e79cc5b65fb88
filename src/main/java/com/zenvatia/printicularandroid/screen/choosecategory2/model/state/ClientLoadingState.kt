/*
 * Sealed set of product-loading states, so an exhaustive when over it must handle idle, loading,
 * error and loaded results.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2.model.state

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

sealed class ClientLoadingState {
    data class Idle(val loading: Boolean = false) : ClientLoadingState()
    data class Loading(val loading: Boolean = true) : ClientLoadingState()
    data class Error(val title: String, val message: String) : ClientLoadingState()
    /**
     * Delivery and pickup products are held as two separate lists.
     */
    data class Loaded(val deliveryProducts: List<IProduct>, val pickupProducts: List<IProduct>) :
        ClientLoadingState()
}
