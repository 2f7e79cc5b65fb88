/*
 * Decides whether a photo has enough pixels for a product and gives product pixel sizes oriented
 * to match a photo. calculateProductWidth and calculateProductHeight take the larger or smaller of
 * the product's pixel sides depending on the landscape flag, so width and height swap together.
 * isPhotoLargeEnoughForProduct feeds them the photo's own landscape test, and
 * getProductRatioAsString feeds them the inverse of its vertical flag. getPhotoFromOrderItem
 * prefers a ready cropped thumbnail over the order item's photo.
 */
package com.zenvatia.printicularandroid.util

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import timber.log.Timber

class ImageSizeCalculator {

    fun getProductRatioAsString(product: IProduct, isVertical: Boolean): String {
        // For example, a 1200x1800 product with isVertical true gives "W, 1200.0:1800.0".
        return "W, " + calculateProductWidth(!isVertical, product, false) +
                ":" + calculateProductHeight(!isVertical, product, false)
    }

    fun isPhotoLargeEnoughForProduct(photo: Photo, product: IProduct, photoScale: Float?): Boolean {
        // A null percentage means no threshold, so any photo passes.
        val warningResolutionPercentage = product.warningResolutionPercentage ?: return true
        if (product.warningResolutionPercentage == 0.0) {
            return true
        }
        // Dividing by the scale shrinks the photo's effective size: a 3000x2000 photo at scale 2
        // counts as 1500x1000.
        val scale = photoScale ?: 1.0f
        val isLandscapePhoto = isLandscapePhoto(photo)
        val productWidth = calculateProductWidth(isLandscapePhoto, product, true)
        val productHeight = calculateProductHeight(isLandscapePhoto, product, true)
        val photoWidth = (photo.width / scale).toDouble()
        val photoHeight = (photo.height / scale).toDouble()
        // With percentage 0.5 and a landscape 1800x1200 product, the photo needs at least 900x600,
        // so 1500x1000 passes.
        val calculatedWarningResWidth = warningResolutionPercentage * productWidth
        val calculatedWarningResHeight = warningResolutionPercentage * productHeight
        val isLargeEnough = photoWidth >= calculatedWarningResWidth && photoHeight >= calculatedWarningResHeight
        Timber.d("Product name: ${product.name}")
        Timber.d("Photo is large enough: $isLargeEnough")
        Timber.d("PhotoWidth: $photoWidth ProductWidth: $calculatedWarningResWidth PhotoHeight: $photoHeight ProductHeight: $calculatedWarningResHeight")
        return isLargeEnough
    }

    fun getPhotoFromOrderItem(orderItem: V2OrderItem, product: IProduct): Photo? {
        // Items whose product id is null never match, even if the given product's id is null.
        val v2lineItem: V2LineItem? = orderItem.lineItems.find { it.product?.id != null && it.product?.id == product.id }
        if (v2lineItem != null &&
            v2lineItem.isCroppedPhotoReady) {
            return v2lineItem.croppedPhotoThumbnail
        }
        // Reached when there is no matching line item or its cropped photo is not ready.
        ProductUtils.setDesignerPrintPhotoWithProduct(orderItem, product)
        return if (orderItem is PhotoFirstOrderItem) orderItem.originalPhoto else orderItem.getPhoto(null)
    }

    fun isSquarePhoto(photo: Photo): Boolean = photo.width.toDouble() == photo.height.toDouble()

    fun isLandscapePhoto(photo: Photo): Boolean = photo.width.toDouble() > photo.height.toDouble()

    companion object {
        // Strict comparison, so a square size is not portrait.
        fun isPortrait(width: Float, height: Float): Boolean = width < height
    }

    fun isPortrait(photo: Photo?): Boolean {
        if (photo == null) return false
        val width = photo.width.toDouble()
        val height = photo.height.toDouble()
        return width < height
    }

    /**
     * Each !! throws if the product reports no pixel size for the given wraps setting.
     */
    fun calculateProductWidth(isLandscape: Boolean, product: IProduct, shouldUseWraps: Boolean): Double =
            (if (isLandscape) maxOf(product.getPixelWidth(shouldUseWraps)!!, product.getPixelHeight(shouldUseWraps)!!) else minOf(product.getPixelWidth(shouldUseWraps)!!, product.getPixelHeight(shouldUseWraps)!!)).toDouble()

    fun calculateProductHeight(isLandscape: Boolean, product: IProduct, shouldUseWraps: Boolean): Double =
            (if (isLandscape) minOf(product.getPixelWidth(shouldUseWraps)!!, product.getPixelHeight(shouldUseWraps)!!) else maxOf(product.getPixelWidth(shouldUseWraps)!!, product.getPixelHeight(shouldUseWraps)!!)).toDouble()
}
