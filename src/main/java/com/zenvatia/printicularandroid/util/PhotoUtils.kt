/*
 * Picks the related photo whose ratio is closest to the product's ratio (1.0 when unset),
 * returning null unless the gap is under 0.01.
 */
package com.zenvatia.printicularandroid.util

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import kotlin.math.abs

object PhotoUtils {

    fun getCorrectDesignerPrintsPhotoForProduct(photo: DesignerPrintsPhoto, product: IProduct): Photo? {
        val newPhoto = photo.relatedPhotos.sortedBy { relatedPhoto -> abs((product.productRatio ?: (1.0)) - relatedPhoto.photoRatio) }.firstOrNull() ?: return null
        // For example, ratio 1.5 against 1.495 differs by 0.005, so that photo is returned.
        if (abs((product.productRatio ?: 1.0) - newPhoto.photoRatio) >= 0.01) {
            return null
        } else {
            return newPhoto
        }
    }

}
