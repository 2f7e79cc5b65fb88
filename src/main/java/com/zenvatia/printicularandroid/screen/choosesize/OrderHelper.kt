/*
 * Finds or creates the line item that ties a product to an order item, with one gather/add pair
 * for V2OrderItem and one for OrderItem. Gather returns the first line item whose product equals
 * the given one, or null. Add builds a line item, sets its orientation from the product's override
 * or else from the photo's shape, copies the photo id for designer prints, and appends it. Add
 * does not check for duplicates.
 */
package com.zenvatia.printicularandroid.screen.choosesize

import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstLineItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstLineItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils

object OrderHelper {
    /**
     * The match uses ==, and an empty list gives null.
     */
    fun gatherLineItem(orderItem: V2OrderItem, product: IProduct): V2LineItem? {
        for (lineItem in orderItem.lineItems) if (lineItem.product == product) return lineItem
        return null
    }

    /**
     * Returns null, leaving the order item untouched, when there is no photo or the order item is
     * neither photo-first nor product-first.
     */
    fun addNewLineItem(orderItem: V2OrderItem, product: IProduct): V2LineItem? {
        val lineItem: V2LineItem
        val photo = orderItem.getPhoto(null) ?: return null
        when (orderItem) {
            is PhotoFirstOrderItem -> {
                lineItem = PhotoFirstLineItem(product, mutableListOf(photo))
            }
            is ProductFirstOrderItem -> {
                lineItem = ProductFirstLineItem(product, mutableListOf(photo))
            }
            else -> return null
        }
        // An override decides on its own: PORTRAIT makes the item vertical and any other value
        // makes it horizontal.
        val orientationOverride = product.productMetaData?.orientationOverride
        if (orientationOverride != null) {
            lineItem.isVertical = product.productMetaData?.orientationOverride == ProductMetaData.OrientationOverride.PORTRAIT
        } else {
            lineItem.isVertical = ImageSizeCalculator().isPortrait(orderItem.getPhoto(product))
        }
        if (orderItem.isDesignerPrint) {
            lineItem.designerPrintTemplateVariantId = orderItem.getPhoto(product)?.id
        }
        // The line item is appended only after its fields are set.
        orderItem.addLineItem(lineItem)
        return lineItem
    }

    fun gatherLineItem(orderItem: OrderItem, product: IProduct): LineItem? {
        for (lineItem in orderItem.lineItems) if (lineItem.product == product) return lineItem
        return null
    }

    /**
     * Never returns null. It also picks a frame image from the order item's photo.
     */
    fun addNewLineItem(orderItem: OrderItem, product: IProduct): LineItem {
        val lineItem = LineItem(orderItem)
        lineItem.product = product
        lineItem.productImage = ProductUtils.getSuitableFrame(orderItem.photo, product)
        orderItem.lineItems.add(lineItem)
        val orientationOverride = product.productMetaData?.orientationOverride
        if (orientationOverride != null) {
            lineItem.isVertical = product.productMetaData?.orientationOverride == ProductMetaData.OrientationOverride.PORTRAIT
        } else {
            lineItem.isVertical = ImageSizeCalculator().isPortrait(orderItem.getPhoto(product))
        }

        if (orderItem.isDesignerPrint) {
            // The result is dereferenced directly, so a designer print needs a photo for this
            // product.
            lineItem.designerPrintTemplateVariantId = orderItem.getPhoto(product).id
        }

        return lineItem
    }
}
