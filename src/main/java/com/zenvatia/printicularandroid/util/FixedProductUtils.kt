/*
 * Sorts products and order items into sticker, gift and voucher groups by category id, fetches
 * matching product lists through ProductUtils, reads per-country tab switches, and turns product
 * images into Photo objects. Each group follows one pattern: a list fetch, a country switch, two
 * order-item checks and a product check, and the order-item checks defer to the product check. For
 * an OrderItem only the first line item counts, while for a V2OrderItem any line item counts.
 * Missing image sizes become 0 in every Photo built.
 */
package com.zenvatia.printicularandroid.util

import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.photokit.models.Photo
import com.galvaren.core.models.SourceTypeEnum
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import android.content.Context
import java.util.ArrayList

class FixedProductUtils {

    companion object {

        fun getStickerProducts(printicularOrder: PrinticularOrder): List<IProduct> {
            // The category id 23 here matches the one isStickerProduct tests; the print service
            // argument 21 is fixed for stickers and gifts, while vouchers take the caller's id.
            return ProductUtils.getProductsByCategoryAndPrintService(printicularOrder, 23, 21)
        }

        fun getGiftProducts(printicularOrder: PrinticularOrder): List<IProduct>? {
            return ProductUtils.getProductsByCategoryAndPrintService(printicularOrder, 36, 21)
        }

        fun isStickerTabEnabled(context: Context): Boolean {
            return context.getCurrentCountry().isStickerEnabled
        }

        fun isGiftTabEnabled(context: Context): Boolean = context.getCurrentCountry().isGiftEnabled

        /**
         * Only the first line item is examined, and a null or empty list gives false. With items
         * [gift, sticker] this returns true, while isStickerOrderItem returns false.
         */
        fun isGiftOrderItem(orderItem: OrderItem): Boolean {
            val lineItems = orderItem.lineItems
            if (lineItems != null && !lineItems.isEmpty()) {
                return isGiftProduct(lineItems[0].product)
            }

            return false
        }

        /**
         * Any match counts, so with items [sticker, gift] this and isStickerOrderItem both return
         * true.
         */
        fun isGiftOrderItem(v2OrderItem: V2OrderItem): Boolean {
            return v2OrderItem.lineItems.any { isGiftProduct(it.product) }
        }

        /**
         * Reads category.id through toInt(), unlike the sticker and voucher checks, which use
         * categoryId; a null product, category or id compares null with 36 and gives false.
         */
        fun isGiftProduct(product: IProduct?): Boolean {
            if (product?.category?.id?.toInt() == 36) {
                return true
            }

            return false
        }

        fun isStickerOrderItem(orderItem: OrderItem): Boolean {
            val lineItems = orderItem.lineItems
            if (lineItems != null && !lineItems.isEmpty()) {
                return isStickerProduct(lineItems[0].product)
            }

            return false
        }

        fun isStickerOrderItem(v2OrderItem: V2OrderItem): Boolean {
            return v2OrderItem.lineItems.any { FixedProductUtils.isStickerProduct(it.product) }
        }

        fun isStickerProduct(product: IProduct?): Boolean {
            return product != null && product.categoryId == 23
        }

        /**
         * deliveryPrintServiceId may be null and is passed unchanged to ProductUtils.
         */
        fun getVoucherProducts(printicularOrder: PrinticularOrder, deliveryPrintServiceId: Int?): List<IProduct>? {
            return ProductUtils.getProductsByCategoryAndPrintService(printicularOrder, 24, deliveryPrintServiceId)
        }

        fun isVoucherTabEnabled(context: Context): Boolean = context.getCurrentCountry().isVoucherEnabled

        fun isVoucherOrderItem(orderItem: OrderItem): Boolean {
            val lineItems = orderItem.lineItems
            if (lineItems != null && !lineItems.isEmpty()) {
                return isVoucherProduct(lineItems[0].product)
            }

            return false
        }

        fun isVoucherOrderItem(v2OrderItem: V2OrderItem): Boolean {
            return v2OrderItem.lineItems.any { isVoucherProduct(it.product) }
        }

        fun isVoucherProduct(product: IProduct?): Boolean {
            return product != null && product.categoryId == 24
        }

        /**
         * Returns the first product image marked as thumbnail, or null if there is none.
         */
        fun getThumbnailPhoto(product: IProduct): Photo? {
            // The return inside the inlined forEach leaves the whole function, so only the first
            // thumbnail image is used and later ones are ignored.
            product
                .productImages
                ?.forEach {
                    // Comparing with true treats missing metadata or a null flag as not a
                    // thumbnail.
                    if (it.productImageMetaData?.mobileMetaData?.isThumbnail == true) {
                        val uri: Uri = Uri.parse(it.url)
                        return Photo(it.id, uri, uri, SourceTypeEnum.PRODUCT, it.mimeType).apply {
                            width = it.width ?: 0
                            height = it.height ?: 0
                        }
                    }
                }
            return null
        }

        /**
         * Returns the product images marked as preview, or null if there are none.
         */
        fun getPreviewPhotos(product: IProduct): List<Photo>? {
            val photoInformation = ArrayList<Photo>()

            // filter keeps the images' original order, which the returned list follows.
            val previewProductImages: List<IProductImage>? = product.productImages?.filter { it.productImageMetaData?.isPreview == true }

            // isNullOrEmpty covers both null productImages and no preview image, and its smart
            // cast lets forEach run on a non-null list.
            if (previewProductImages.isNullOrEmpty()) {
                return null
            } else {
                previewProductImages.forEach {
                    // A null url or mime type is replaced by an empty string instead of skipping
                    // the image, so every preview image yields one Photo.
                    val uri: Uri = Uri.parse(it.url ?: "")
                    photoInformation.add(Photo(it.id, uri, uri, SourceTypeEnum.PRODUCT, it.mimeType ?: "").apply {
                        width = it.width ?: 0
                        height = it.height ?: 0
                    })
                }
            }

            // Never empty here, since the no-preview case already returned null.
            return photoInformation
        }
    }
}
