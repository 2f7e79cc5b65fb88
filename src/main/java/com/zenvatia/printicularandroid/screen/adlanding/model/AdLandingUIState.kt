/*
 * Immutable screen state: starts loading, with empty delivery and pickup product lists, no
 * selected product, and pickup ordering on.
 */
package com.zenvatia.printicularandroid.screen.adlanding.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

data class AdLandingUIState(
    val isLoading: Boolean = true,
    val deliveryProducts: List<IProduct> = emptyList(),
    val pickupProducts: List<IProduct> = emptyList(),
    val selectedProduct: IProduct? = null,
    val isPickupOrder: Boolean = true
)
