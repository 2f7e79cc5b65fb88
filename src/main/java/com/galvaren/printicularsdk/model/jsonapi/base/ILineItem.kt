/*
 * Order line with an optional product, a unit price, a writable quantity and optional total and
 * subtotal.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface ILineItem : Serializable {
    val product: IProduct?
    val unitPrice: Double
    var quantity: Int
    val totalPrice: Double?
    val subTotalPrice: Double?
}
