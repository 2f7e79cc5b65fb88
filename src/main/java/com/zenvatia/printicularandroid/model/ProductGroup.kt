/*
 * Bundles a set of products with their product templates and an optional template type label.
 */
package com.zenvatia.printicularandroid.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate

data class ProductGroup (
    val products: List<IProduct>,
    val productTemplates: List<ProductTemplate>,
    val templateType: String? = null
)
