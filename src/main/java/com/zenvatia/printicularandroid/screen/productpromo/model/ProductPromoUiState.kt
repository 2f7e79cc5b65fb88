/*
 * Holds what the product promo screen shows. A default instance is loading, with no product,
 * content, title or transform yet.
 */
package com.zenvatia.printicularandroid.screen.productpromo.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.content.ContentDialog
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType

data class ProductPromoUiState(
    val isLoading: Boolean = true,
    val product: IProduct? = null,
    val content: ContentDialog? = null,
    val title: String? = null,
    val transform: ImageTransformType? = null
)
