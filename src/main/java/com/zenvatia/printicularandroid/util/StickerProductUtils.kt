/*
 * Provides sticker helpers: it picks sticker products for an order, reads the print service's
 * sticker switch, tests products and order items for category 23, and turns a product's images of
 * one type into Photo objects. Holds no state.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductImageMetaData
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder

class StickerProductUtils {

    companion object {
        fun getStickerProducts(context: Context, printicularOrder: PrinticularOrder): List<Product> {
            // 23 is the sticker category id
            return ProductUtils.getProductsByCategoryAndPrintService(context, printicularOrder, 23, 21)
        }

        fun isStickerTabEnabled(context: Context?): Boolean {
            return GeneralUtils.getPrintServiceSettings(context).isStickerEnabled
        }

        fun isStickerOrderItem(orderItem: OrderItem): Boolean {
            // Elvis binds tighter than &&, so null or empty lineItems yields false before index 0
            // is read; only the first line item decides.
            return orderItem.lineItems?.isNotEmpty() ?: false && isStickerProduct(orderItem.lineItems[0].product)
        }

        fun isStickerProduct(product: Product?): Boolean {
            // Parsed as (categoryId ?: 0) == 23, so a null product or category gives false.
            return product?.categoryId ?: 0 == 23
        }

        fun getPhoto(product: Product, imageType: ProductImageMetaData.ImageType): Photo? {
            var photo: Photo? = null
            // any stops at the first image whose type matches, so the result is that first match,
            // or null when none matches.
            product.productImages.any {
                if (it.imageType == imageType) {
                    val uri = Uri.parse(it.url)
                    // The same parsed Uri fills both Uri arguments.
                    photo = Photo(it.id, uri, uri, null)
                    photo!!.width = it.width
                    photo!!.height = it.height
                    true
                } else {
                    false
                }
            }
            return photo
        }

        fun getPhotos(product: Product, imageType: ProductImageMetaData.ImageType): List<Photo>? {
            // Keeps the productImages order and returns null, not an empty list, when no image has
            // the type.
            return product.productImages.filter { it.imageType == imageType }.let {
                if (it.isNotEmpty()) {
                    val photoCollection = ArrayList<Photo>()
                    it.forEach { image ->
                        val uri = Uri.parse(image.url)
                        val photo = Photo(image.id, uri, uri, null)
                        photo.width = image.width
                        photo.height = image.height
                        photoCollection.add(photo)
                    }
                    photoCollection
                } else {
                    null
                }
            }
        }
    }
}
