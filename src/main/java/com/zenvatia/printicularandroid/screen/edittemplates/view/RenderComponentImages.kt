/*
 * Starts a background render for one line item of the presenter's order item and passes its result
 * to checkRenderStatus, locating the item by its indices in the shared order.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view

import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin

@Suppress("unused")
internal fun EditTemplateActivity.renderComponentImagesCoroutine(
        lineItem: V2LineItem? = null
) {
    // Falls back to the presenter's line item when none is passed; the !! throws a
    // NullPointerException if both are null.
    val targetLineItem = (lineItem ?: editTemplatePresenter.lineItem)!!

    // indexOf compares with equals and gives -1 when the item is absent; that -1 is passed on
    // unchanged.
    val orderIndex = BaseActivityKotlin.sPrinticularOrder.v2OrderItems.indexOf(editTemplatePresenter.orderItem)
    val lineItemIndex = editTemplatePresenter.orderItem.lineItems.indexOf(targetLineItem)

    checkRenderStatus(startBackgroundRender(orderIndex, lineItemIndex, targetLineItem))
}
