/*
 * Works out which photos and images of an order still need uploading, and records finished uploads
 * against the order's line items. getUploadables picks the local sources a line item needs from
 * the kind of its order item. getUnuploadedPhotosInOrderItem and getTotalUploadables build on it,
 * and isImageReady applies the former to a whole order. setImageAsset takes the remote images
 * returned for an upload, flips isUploaded on matching local objects and appends those images to
 * each line item's images list, which changes what getUnuploadedPhotosInOrderItem reports next.
 * Local and remote items are matched by checksum or URL.
 */
package com.zenvatia.printicularandroid.util

import com.galvaren.core.models.Uploadable
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.FilterImage
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.SvgFileHolder
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem

object UploadUtils {
    /**
     * Builds a deduplicated list of the uploadables still pending for one order item, visiting its
     * line items in order. The contains check relies on Uploadable equality, so an object reached
     * from several line items is listed once.
     */
    fun getUnuploadedPhotosInOrderItem(orderItem: V2OrderItem): List<Uploadable> {
        val result = mutableListOf<Uploadable>()
        with(orderItem) {
            for (lineItem in lineItems) {
                // Product sources are considered only when the product is unknown or needs at
                // least one image. A product whose minimumImages is zero or missing is skipped
                // here, but its primary and component images are still checked below.
                if (lineItem.product == null || (lineItem.product?.minimumImages ?: 0) > 0) {
                    // With no remote images attached yet, nothing for this line item counts as
                    // uploaded. Every source is reset to isUploaded = false and listed, even if an
                    // earlier flag said otherwise.
                    if (lineItem.images.isEmpty()) {
                        for (uploadable in getUploadables(orderItem, lineItem)) {
                            if (!result.contains(uploadable)) {
                                uploadable.isUploaded = false
                                result.add(uploadable)
                            }
                        }
                    } else {
                        // Once some remote images exist, only sources still flagged as not
                        // uploaded are listed.
                        for (uploadable in getUploadables(orderItem, lineItem)) {
                            if (!uploadable.isUploaded && !result.contains(uploadable)) {
                                result.add(uploadable)
                            }
                        }
                    }
                }

                // Primary images are checked for every line item, whatever its product.
                for (image in lineItem.primaryImages) {
                    if (!image.isUploaded && !result.contains(image)) {
                        result.add(image)
                    }
                }

                // Component images are listed whenever they are not flagged as uploaded.
                for (componentImage in lineItem.componentImages) {
                    if (!componentImage.isUploaded) {
                        result.add(componentImage)
                    }
                }
            }
        }
        return result
    }

    /**
     * Collects every source of each line item and ignores upload state. Unlike
     * getUnuploadedPhotosInOrderItem, nothing is deduplicated, so an object reachable both through
     * getUploadables and through a line item's own lists appears once per route.
     */
    fun getTotalUploadables(orderItem: V2OrderItem): List<Uploadable> {
        val result = mutableListOf<Uploadable>()
        with(orderItem) {
            for (lineItem in orderItem.lineItems) {
                result.addAll(getUploadables(orderItem, lineItem))
                if (lineItem.primaryImages.isNotEmpty()) {
                    result.addAll(lineItem.primaryImages)
                }
                if (lineItem.componentImages.isNotEmpty()) {
                    result.addAll(lineItem.componentImages)
                }
            }

        }
        return result
    }

    // Returns the photos and images of a line item that belong to the given order item.
    private fun getUploadables(orderItem: V2OrderItem, lineItem: V2LineItem): List<Uploadable> {
        val uploadables = mutableListOf<Uploadable>()
        with(orderItem) {
            // Conditions are tried in order, so a designer print takes the first branch whatever
            // its subclass. An order item of any other kind yields an empty list.
            when {
                isDesignerPrint -> lineItem.product?.let {
                    // When getPhoto returns null, nothing is added for this line item.
                    getPhoto(it)?.let {
                        uploadables.add(it)
                    }
                }
                this is PhotoFirstOrderItem -> {
                    lineItem.let {
                        // A cropped thumbnail marked as the main photo takes the place of the
                        // primary images. The primaryImages are used only when the thumbnail is
                        // absent or not the main photo.
                        if (it.croppedPhotoThumbnail?.isMainPhoto == true) {
                            // isMainPhoto == true can only hold for a non-null thumbnail, so this
                            // !! follows the check above.
                            uploadables.add(lineItem.croppedPhotoThumbnail!!)
                        } else if (lineItem.primaryImages.isNotEmpty()) {
                            uploadables.addAll(lineItem.primaryImages)
                        }
                    }

                    // The order item's originalPhoto is added for each of its line items, and the
                    // contains check in getUnuploadedPhotosInOrderItem keeps it to one entry
                    // there.
                    uploadables.add(originalPhoto)
                }

                this is ProductFirstOrderItem -> {
                    lineItem.let {
                        // Product-first line items contribute their photos only while they have no
                        // primary images. After that, the callers' own primaryImages passes cover
                        // them.
                        if (it.primaryImages.isEmpty()) {
                            uploadables.addAll(it.photos)
                        }
                    }
                }
            }
        }
        return uploadables
    }

    /**
     * True when the checksums match, or when the image's externalUrl equals the photo's URI
     * string, both compared ignoring case. For designer photos the template URL is also tried, and
     * that comparison is case-sensitive.
     */
    private fun isImageAndPhotoTheSame(image: Image, photo: Photo) =
        image.checksum.equals(other = photo.checksum, ignoreCase = true) ||
                image.externalUrl.equals(photo.uri.toString(), ignoreCase = true) ||
                (photo is DesignerPrintsPhoto && image.externalUrl.equals(photo.originalTemplateUrl))

    /**
     * Marks matching uploadables as uploaded and attaches the matching remote [Image]s to their line items.
     *
     * @param images remote images to match against the order items
     */
    fun setImageAsset(images: Array<Image>?, orderItems: List<V2OrderItem>) {
        // Null or empty input leaves every isUploaded flag and every images list untouched.
        if (images.isNullOrEmpty()) return

        // Every remote image is tested against every line item of every order item. One image can
        // therefore be attached to several line items, and the work grows with images times line
        // items.
        for (image in images) {
            for (orderItem in orderItems) {
                when {
                    orderItem.isDesignerPrint -> {
                        for (lineItem in orderItem.lineItems) {
                            // A designer line item with no product is skipped; later line items,
                            // images and order items are still matched.
                            val lineItemProduct = lineItem.product ?: continue
                            val photo = orderItem.getPhoto(lineItemProduct)
                            if (lineItem.primaryImages.isNotEmpty()) {
                                lineItem.primaryImages.forEach {
                                    // In designer prints, only primary images that are an
                                    // SvgFileHolder take part. The matched image inherits that
                                    // holder's sortOrder before it is attached.
                                    if ((it is SvgFileHolder) && it.checksum.equals(
                                            image.checksum,
                                            ignoreCase = true
                                        ) &&
                                        !lineItem.images.contains(image)
                                    ) {
                                        it.isUploaded = true
                                        image.sortOrder = it.sortOrder
                                        lineItem.images.add(image)
                                    }
                                }
                            }

                            // The product's photo is matched by checksum or URL, and its image is
                            // attached at most once per line item.
                            if (photo != null && isImageAndPhotoTheSame(
                                    image,
                                    photo
                                ) && !lineItem.images.contains(image)
                            ) {
                                photo.isUploaded = true
                                lineItem.images.add(image)
                            }
                            // Component images are only flagged as uploaded; the remote image is
                            // not added to the line item's images.
                            lineItem.componentImages.filter {
                                it.checksum.equals(
                                    image.checksum,
                                    ignoreCase = true
                                )
                            }.forEach { it.isUploaded = true }
                        }
                    }

                    else -> {
                        for (lineItem in orderItem.lineItems) {
                            if (lineItem.primaryImages.isNotEmpty()) {
                                lineItem.primaryImages.forEach {
                                    if (it.checksum.equals(
                                            image.checksum,
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Every primary image with a matching checksum is flagged,
                                        // even when the remote image is already attached. Its
                                        // sortOrder, filter name and transformId are copied only
                                        // on first attachment.
                                        it.isUploaded = true
                                        if (!lineItem.images.contains(image)) { //Set filters correctly
                                            // For a photo-first order item, attaching a filtered
                                            // image first empties the line item's images. Anything
                                            // attached earlier, such as the original photo, is
                                            // dropped, and only the filtered result stays.
                                            if (it is FilterImage && orderItem is PhotoFirstOrderItem) {
                                                lineItem.images.clear() // a filter image replaces the images collected so far
                                            }
                                            image.sortOrder = it.sortOrder
                                            image.filterName = it.filter?.name
                                            image.transformId = it.transformId
                                            lineItem.images.add(image)
                                        }
                                    }
                                }
                            }

                            // The cropped thumbnail is matched like any photo, by checksum or URL,
                            // and attaches the image once.
                            if (lineItem.croppedPhotoThumbnail != null && isImageAndPhotoTheSame(
                                    image,
                                    lineItem.croppedPhotoThumbnail!!
                                ) &&
                                !lineItem.images.contains(image)
                            ) {
                                lineItem.croppedPhotoThumbnail?.isUploaded = true
                                lineItem.images.add(image)
                            }

                            lineItem.componentImages.filter {
                                it.checksum.equals(
                                    image.checksum,
                                    ignoreCase = true
                                )
                            }.forEach { it.isUploaded = true }

                            // Photo positions become descending sort orders: with three photos,
                            // index 0 gets sortOrder 3 and index 2 gets sortOrder 1.
                            for ((index, photo) in lineItem.photos.withIndex()) {
                                if (photo.checksum.equals(image.checksum, ignoreCase = true)) {
                                    // If a primary image was made from this same photo, the remote
                                    // image is not attached here and the photo is only flagged as
                                    // uploaded.
                                    if (!lineItem.primaryImages
                                            .map { it.photo?.checksum }
                                            .any { photo.checksum.equals(it, ignoreCase = true) }
                                    ) {
                                        if (!lineItem.images.contains(image)) {
                                            image.sortOrder =
                                                lineItem.photos.size - index
                                            lineItem.images.add(image)
                                            photo.isUploaded = true
                                        }
                                    } else photo.isUploaded = true
                                }
                            }

                            // A match with the order item's original photo is attached to every
                            // line item of that order item, not just the current one. Because this
                            // runs once per line item, the contains check stops later passes from
                            // adding it again.
                            if (orderItem is PhotoFirstOrderItem && isImageAndPhotoTheSame(
                                    image,
                                    orderItem.originalPhoto
                                )
                            ) {
                                for (photoLineItem in orderItem.lineItems) {
                                    if (!photoLineItem.images.contains(image)) {
                                        orderItem.originalPhoto.isUploaded = true
                                        // -999 is below any sortOrder set from photo positions,
                                        // which are at least 1.
                                        image.sortOrder = -999
                                        photoLineItem.images.add(image)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Checks whether for order items with photos, all photos are ready
    // Returns true if:
    // - no order items have photos
    // - all photos have been uploaded
    fun isImageReady(printicularOrder: PrinticularOrder): Boolean {
        for (orderItem in printicularOrder.v2OrderItems) {
            // Stops at the first order item with anything pending. Elements of v2OrderItems are
            // asserted non-null with !!, so a null entry throws.
            if (getUnuploadedPhotosInOrderItem(orderItem!!).isNotEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * A line item that still holds a renderingWorkId counts as unfinished. An order with no line
     * items counts as complete, because all on an empty list is true.
     */
    fun isImageRendersComplete(printicularOrder: PrinticularOrder): Boolean =
        printicularOrder.allV2LineItems.all { it.renderingWorkId == null }
}
