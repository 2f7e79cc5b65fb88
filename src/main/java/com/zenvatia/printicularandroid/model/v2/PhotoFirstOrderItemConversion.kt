package com.zenvatia.printicularandroid.model.v2

import com.zenvatia.printicularandroid.model.OrderItem

/**
 * Builds a [PhotoFirstOrderItem] from an older [OrderItem]: its original photo, and one
 * [PhotoFirstLineItem] per line item that has a product, carrying the photos, quantity, crop
 * and template of that line item.
 */
fun OrderItem.toPhotoFirstOrderItem(): PhotoFirstOrderItem {
    val photoFirstOrderItem = PhotoFirstOrderItem(originalPhoto)
    lineItems.forEach { lineItem ->
        val product = lineItem.product ?: return@forEach
        // The photo list is copied with toMutableList, so adding or removing photos on the new
        // line item leaves the old item's list as it was.
        val photoFirstLineItem = PhotoFirstLineItem(product, lineItem.photos.toMutableList())
        photoFirstLineItem.quantity = lineItem.quantity
        photoFirstLineItem.svg = lineItem.svg
        photoFirstLineItem.croppedPhotoThumbnail = lineItem.croppedPhotoThumbnail
        photoFirstLineItem.isVertical = lineItem.isVertical()
        photoFirstLineItem.isAreasOfInterestCroppedOut = lineItem.areasOfInterestCroppedOut
        photoFirstLineItem.productTemplate = lineItem.productTemplate
        // The 3x3 matrix is read out into a new 9-value array, so later changes to the old item's
        // Matrix do not reach the new line item. A null matrix is passed on as null.
        photoFirstLineItem.setMatrix(lineItem.matrix?.let { matrix -> FloatArray(9).also { matrix.getValues(it) } })
        photoFirstLineItem.setAutoCropThumbnailMatrix(lineItem.thumbnailMatrix)
        photoFirstOrderItem.addLineItem(photoFirstLineItem)
    }
    return photoFirstOrderItem
}
