/*
 * Defines an order item that groups V2LineItems, with subclasses supplying the list, product
 * lookup, preview photos and copying. The base add and remove calls do nothing, and every type
 * flag is false until overridden.
 */
package com.zenvatia.printicularandroid.model.v2

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.util.FixedProductUtils
import java.io.Serializable

abstract class V2OrderItem : Serializable {
    open fun addLineItem(lineItem: V2LineItem) {

    }

    open fun removeLineItem(lineItem: V2LineItem) {

    }

    /**
     * The base class removes nothing and returns false for any index.
     */
    open fun removeLineItemAt(index: Int): Boolean {
        return false
    }

    abstract fun getLineItem(product: IProduct?): V2LineItem?
    abstract val lineItems: List<V2LineItem>
    abstract fun clone(): V2OrderItem
    abstract val previewPhotos: List<Photo>?
    abstract fun getPhoto(product: IProduct?): Photo?

    open val isDesignerPrint: Boolean get() {
        return false
    }

    open val isApiPhoto: Boolean get() {
        return false
    }

    open val isGiftOrderItem: Boolean get() {
        return false
    }

    open val isProductOrderItem: Boolean get() {
        return false
    }

    /**
     * True when the sticker, voucher or gift check matches; evaluation stops at the first true.
     */
    fun isDeliveryOnly(): Boolean {
        return FixedProductUtils.isStickerOrderItem(this) || FixedProductUtils.isVoucherOrderItem(this) || FixedProductUtils.isGiftOrderItem(this)
    }
}
