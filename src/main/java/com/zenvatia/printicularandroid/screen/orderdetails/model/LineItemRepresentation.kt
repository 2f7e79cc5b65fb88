/*
 * Mutable row model that sums one product's quantity and total and collects its images while
 * adapters group line items by name.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.model

import com.galvaren.printicularsdk.model.jsonapi.V2Image

data class LineItemRepresentation(
    var productName: String,
    var quantity: Int,
    var total: Double,
    var isAvailable: Boolean = true
) {
    val images: ArrayList<V2Image> = ArrayList()

    fun addImage(image: V2Image) {
        images.add(image)
    }
}
