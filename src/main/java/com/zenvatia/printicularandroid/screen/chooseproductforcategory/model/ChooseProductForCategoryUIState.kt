package com.zenvatia.printicularandroid.screen.chooseproductforcategory.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

// -----------------------------------------------------------------------------
// State management
// -----------------------------------------------------------------------------

data class ChooseProductForCategoryUIState(
    val isLoading: Boolean = true,
    val products: List<IProduct> = emptyList(),
    val selectedProduct: IProduct? = null,
)
