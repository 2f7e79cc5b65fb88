package com.zenvatia.printicularandroid.model.v2

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.util.FixedProductUtils
import java.io.Serializable

/**
 * An object that represents the V2 Product First Order Item.
 *
 */
class ProductFirstOrderItem(
    val product: IProduct,
) : Serializable, V2OrderItem() {
    /**
     * The line item built in init; getLineItem, getPhoto and the photo helpers always use this
     * one, even after it is removed from the list.
     */
    private val productFirstLineItem: ProductFirstLineItem
    private val productFirstLineItems: MutableList<ProductFirstLineItem> = mutableListOf()

    init {
        // Each order item starts with exactly one line item for its product.
        productFirstLineItem = ProductFirstLineItem(product = product)
        productFirstLineItems.add(productFirstLineItem)
    }

    override val lineItems: List<V2LineItem> get() {
        return productFirstLineItems
    }

    /**
     * The list of photos that should be used for previews. Will be retrieved based on the product
     * associated with this Order Item.
     */
    override val previewPhotos: List<Photo>? get() {
        return FixedProductUtils.getPreviewPhotos(product)
    }


    /**
     * The product argument is ignored, so the built-in line item is always returned and never
     * null.
     */
    override fun getLineItem(product: IProduct?): V2LineItem? {
        return productFirstLineItem
    }

    override fun removeLineItem(lineItem: V2LineItem) {
        productFirstLineItems.remove(lineItem)
    }

    override fun addLineItem(lineItem: V2LineItem) {
        // The cast throws ClassCastException for any line item that is not a ProductFirstLineItem.
        productFirstLineItems.add(lineItem as ProductFirstLineItem)
    }

    override fun removeLineItemAt(index: Int): Boolean {
        // Only a negative index is rejected; an index at or past the size still throws from
        // removeAt. Removing index 0 does not reset productFirstLineItem.
        if (index < 0) {
            return false
        } else {
            productFirstLineItems.removeAt(index)
            return true
        }
    }

    /** Check whether the product is a gift */
    override val isGiftOrderItem: Boolean get() {
        return FixedProductUtils.isGiftProduct(product)
    }

    /** Check whether the product is a sticker, a voucher or a gift */
    override val isProductOrderItem: Boolean get() {
        return FixedProductUtils.isStickerProduct(product)
                || FixedProductUtils.isVoucherProduct(product)
                || FixedProductUtils.isGiftProduct(product)
    }

    /**
     * Remove a photo from the [ProductFirstOrderItem]. This will remove the photo from the
     * [ProductFirstLineItem] and any [TemplatePageConfiguration]s that contain the photo.
     *
     * @param photo the photo to be removed.
     */
    fun removePhotoFromLineItem(photo: Photo) {
        productFirstLineItem.removePhoto(photo)
        val pageConfigurations: MutableList<TemplatePageConfiguration>? =
            productFirstLineItem.pageConfigurations
        if (pageConfigurations != null) {
            // Page configurations holding this photo are also dropped, so none refers to a photo
            // the line item no longer has.
            pageConfigurations.removeIf { pageConfiguration: TemplatePageConfiguration -> pageConfiguration.photo == photo }
        }
    }

    /**
     * Adds a single photo to the [ProductFirstOrderItem]. This will be added to the
     * [ProductFirstLineItem].
     *
     * @param photo the photo to be added.
     */
    fun addPhotoToLineItem(photo: Photo) {
        productFirstLineItem.addPhoto(photo)
    }

    /**
     * Get the first photo in the line item if it exists. If the list of photos is empty, this
     * method will return null.
     *
     * @param product not used in this method but required to match the contract.
     * @return the first photo in the list, if any.
     */
    override fun getPhoto(product: IProduct?): Photo? {
        return if (productFirstLineItem.photos.isNotEmpty()) {
            productFirstLineItem.photos[0]
        } else {
            null
        }
    }

    /**
     * Replace all photos in the existing Line Item with the ones provided.
     *
     * @param photos the photos to be set to the line item.
     */
    fun setPhotos(photos: List<Photo>) {
        // Clears the list first, so an empty list leaves the line item with no photos.
        productFirstLineItem.removeAllPhotos()
        for (photo in photos) {
            productFirstLineItem.addPhoto(photo)
        }
    }

    /**
     * Copy all the information from the existing ProductFirstOrderItem into a new object. This
     * includes the product and the first photo.
     */
    override fun clone(): ProductFirstOrderItem {
        // Only the first photo is copied; with three photos the clone holds one, and added line
        // items and page configurations are not copied.
        val clonedProductFirstItem = ProductFirstOrderItem(product)
        val photo = getPhoto(product)
        if (photo != null) {
            clonedProductFirstItem.setPhotos(listOf(photo))
        }
        return clonedProductFirstItem
    }

}
