/*
 * Marks a PhotoFirstOrderItem valid only when its original photo exists and isLocalFileReady
 * returns true; a null photo, or any other item type, is invalid.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation

import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem

class LocalPhotoValidator : PhotoValidator {
    override fun isPhotoAccessible(orderItem: V2OrderItem): ValidatedPhoto {
        return when (orderItem) {
            is PhotoFirstOrderItem -> {
                val photo = orderItem.originalPhoto

                return ValidatedPhoto(orderItem, photo?.isLocalFileReady() == true)
            }
            else -> ValidatedPhoto(orderItem, false)
        }
    }
}
