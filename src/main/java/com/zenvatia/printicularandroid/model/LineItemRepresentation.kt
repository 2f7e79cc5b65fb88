/*
 * Pairs a product with an ordered quantity and an optional total price.
 */
package com.zenvatia.printicularandroid.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

data class LineItemRepresentation(var product: IProduct, var quantity: Int, var total: Double?)
