package com.zenvatia.printicularandroid.model.v2

import com.google.mlkit.vision.face.Face
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.util.PhotoKitUtils
import com.zenvatia.printicularandroid.util.PhotoUtils
import java.io.Serializable

/**
 * An object that represents the V2 Photo First Order Item.
 *
 */
class PhotoFirstOrderItem(
    var originalPhoto: Photo,
) : Serializable, V2OrderItem() {
    private val photoFirstLineItems: MutableList<PhotoFirstLineItem> = mutableListOf()

    /**
     * Transient, so detected faces are dropped on Java serialization and come back as null.
     */
    @Transient
    var areasOfInterest: List<Face>? = null

    /**
     * Transient as well, so after deserialization this reads false and detection counts as not yet
     * attempted.
     */
    @Transient
    var hasAttemptedAreaOfInterestDetection: Boolean = false

    override val lineItems: List<V2LineItem> get() {
        return photoFirstLineItems
    }

    /**
     * The list of photos that should be used for previews. For a PhotoFirstOrderItem, this will
     * return a list containing a single photo.
     * @see [V2OrderItem.getPreviewPhotos]
     */
    override val previewPhotos: List<Photo> get() {
        return listOf(originalPhoto)
    }


    /**
     * Matches by equality on product and returns the first hit, or null when no line item uses
     * that product.
     */
    override fun getLineItem(product: IProduct?): V2LineItem? {
        for (photoFirstLineItem in photoFirstLineItems) {
            if (photoFirstLineItem.product == product) {
                return photoFirstLineItem
            }
        }
        return null
    }

    override fun removeLineItem(lineItem: V2LineItem) {
        photoFirstLineItems.remove(lineItem)
    }

    override fun addLineItem(lineItem: V2LineItem) {
        // The cast throws ClassCastException for any line item that is not a PhotoFirstLineItem.
        photoFirstLineItems.add(lineItem as PhotoFirstLineItem)
    }

    override fun removeLineItemAt(index: Int): Boolean {
        // Only a negative index is rejected; an index at or past the size still throws from
        // removeAt.
        if (index < 0) {
            return false
        } else {
            photoFirstLineItems.removeAt(index)
            return true
        }
    }

    /**
     * Copy all the information from the existing PhotoFirstOrderItem into a new object. This
     * includes the original photo and line items.
     */
    override fun clone(): PhotoFirstOrderItem {
        val clonedPhotoItem = PhotoFirstOrderItem(originalPhoto)
        // Each line item is cloned and added, while the photo object itself is shared with the new
        // item.
        for (lineItemToClone in lineItems) {
            val clonedLineItem = lineItemToClone.clone() as PhotoFirstLineItem
            clonedPhotoItem.addLineItem(clonedLineItem)
        }
        return clonedPhotoItem
    }

    /**
     * Get the stored Photo if this Order Item does not have a DesignerPrint photo or if a product
     * is not provided. If a product is provided and this Order Item has a DesignerPrint photo, this
     * method will return the original DesignerPrint photo retrieved from the DesignerPrint
     * endpoint.
     *
     * @param product the product for which to find the corresponding photo.
     * @return the photo object to be used for thumbnails.
     */
    override fun getPhoto(product: IProduct?): Photo {
        // Falls back to originalPhoto when the item is not a designer print, when the photo has
        // the wrong type, when no product is given or when no matching variant is found.
        if (isDesignerPrint && originalPhoto is DesignerPrintsPhoto && product != null) {
            val correctPhoto = PhotoUtils.getCorrectDesignerPrintsPhotoForProduct(
                (originalPhoto as DesignerPrintsPhoto?)!!, product
            )
            if (correctPhoto != null) {
                return correctPhoto
            }
        }
        return originalPhoto
    }

    /** Check whether the corresponding [originalPhoto] is a DesignerPrints photo */
    override val isDesignerPrint: Boolean
        get() {
            return PhotoKitUtils.isPhotoDesignerPrint(originalPhoto)
        }

    /** Check whether the [originalPhoto] is a photo from an API */
    override val isApiPhoto: Boolean get() {
        return originalPhoto.sourceTypeEnum == SourceTypeEnum.API_PHOTO
    }

}
