/*
 * Sealed set of states for the category list: loading, an error with title and message, or loaded
 * entries with optional logos.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2.model.state

import com.zenvatia.printicularandroid.screen.choosecategory2.model.ListItem

sealed class ProductListLoadingState {
    data class Loading(val loading: Boolean = true) : ProductListLoadingState()
    data class Error(val title: String, val message: String) : ProductListLoadingState()
    data class Loaded(
        val items: List<ListItem>,
        val leftLogo: String? = null,
        val rightLogo: String? = null,
        val skipCategoryScreen: Boolean = false
    ) : ProductListLoadingState()
}
