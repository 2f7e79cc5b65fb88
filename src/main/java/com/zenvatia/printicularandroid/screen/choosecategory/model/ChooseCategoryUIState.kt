/*
 * State for the category screen. It holds the categories and the selection, a loading phase that
 * starts at IDLE, and separate lists of delivery and pickup products. The destination stays null
 * until one is set.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.CategoryListItem

data class ChooseCategoryUIState(
        val categories: List<CategoryListItem> = listOf(),
        val selectedCategory: CategoryListItem? = null,
        val loadingState: LoadingState = LoadingState.IDLE,
        val deliveryProducts: List<IProduct> = listOf(),
        val pickupProducts: List<IProduct> = listOf(),
        val destination: ChooseCategoryDestination? = null
)
