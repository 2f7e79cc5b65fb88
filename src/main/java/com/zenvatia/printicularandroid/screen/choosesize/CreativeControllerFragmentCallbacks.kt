/*
 * Lets a listener learn that a product was handled for an order item, with an isAdded flag, or
 * that the flow was cancelled.
 */
package com.zenvatia.printicularandroid.screen.choosesize

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.v2.V2OrderItem

interface CreativeControllerFragmentCallbacks {
    fun onProductAdded(orderItem: V2OrderItem, product: IProduct, isAdded: Boolean)
    fun onCancel()
}
