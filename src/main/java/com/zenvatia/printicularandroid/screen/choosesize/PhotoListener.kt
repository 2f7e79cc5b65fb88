/*
 * Host callbacks to edit an order item's photo at a line-item position, view it, or confirm its
 * removal.
 */
package com.zenvatia.printicularandroid.screen.choosesize

import com.zenvatia.printicularandroid.model.v2.V2OrderItem

interface PhotoListener {
    fun editPhoto(orderItem: V2OrderItem, lineItemPosition: Int)
    fun viewPhoto(orderItem: V2OrderItem)
    fun confirmPhotoRemove(orderItem: V2OrderItem)
}
