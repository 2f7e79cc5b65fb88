/*
 * Contract for checking whether an order item's photo can be reached.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation

import com.zenvatia.printicularandroid.model.v2.V2OrderItem

interface PhotoValidator {
    fun isPhotoAccessible(orderItem: V2OrderItem): ValidatedPhoto
}
