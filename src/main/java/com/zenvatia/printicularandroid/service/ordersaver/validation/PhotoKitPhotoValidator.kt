/*
 * Routes each item to the local or the remote check from the shared Validators instances. A
 * PhotoFirstOrderItem whose photo reports isLocalPhoto gets the local check. Every other item gets
 * the remote check only when shouldCheckRemotes is set, and is marked invalid otherwise.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation

import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem

class PhotoKitPhotoValidator constructor(
    private val shouldCheckRemotes: Boolean
) : PhotoValidator {
    override fun isPhotoAccessible(orderItem: V2OrderItem): ValidatedPhoto {
        return when (orderItem) {
            is PhotoFirstOrderItem -> {
                val photo = orderItem.originalPhoto

                return when {
                    // A null photo does not count as local, so it falls through to the remote
                    // branch or is marked invalid.
                    photo?.isLocalPhoto == true -> Validators.LOCAL.validator.isPhotoAccessible(orderItem)
                    shouldCheckRemotes -> Validators.REMOTE.validator.isPhotoAccessible(orderItem)
                    else -> ValidatedPhoto(orderItem, false)
                }
            }
            else -> if (shouldCheckRemotes) Validators.REMOTE.validator.isPhotoAccessible(orderItem) else ValidatedPhoto(orderItem, false)
        }
    }
}
