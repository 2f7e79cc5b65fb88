/*
 * Holds the product-selection screen's loading flag, selected list key and loaded product list.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProductList

data class TabbedProductSelectionUIState(
    val isLoading: Boolean = true,
    val selectedProductListKey: String? = null,
    val productList: IProductList? = null
)
