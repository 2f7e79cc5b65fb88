package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.View
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.zenvatia.printicularandroid.screen.orderdetails.model.LineItemRepresentation

/**
 * Adapter that lists only the line items that can't be reordered, grouped by product name.
 */
class OrderDetailsInvalidLineItemsAdapter(
    lineItems: List<V2LineItem>,
    showIfUnavailable: Boolean,
    onClickListener: View.OnClickListener,
) : OrderDetailsProductGroupAdapter(lineItems, showIfUnavailable, onClickListener) {

    /**
     * Keeps only items that are not reorderable, summing quantity and total per product name;
     * first-seen order is kept.
     */
    override fun getLineItemRepresentation(lineItems: List<V2LineItem>) {
        // Group the line items by product name.
        for (sortedLineItem in lineItems) {
            // Find the existing line item, or create a new one.
            var found = false
            for (currentRepresentation in values) {
                // A line item with no product has a null name and never matches an existing row,
                // since stored names are never null.
                if (currentRepresentation.productName == sortedLineItem.product?.name) {
                    found = true
                    // Assume that JSON API data is in sync across the line items of the same type.
                    if (!sortedLineItem.isReOrderable) {
                        currentRepresentation.quantity += sortedLineItem.quantity
                        currentRepresentation.total += sortedLineItem.total.toDouble()

                        // Add the image.
                        val image = sortedLineItem.processedImage ?: sortedLineItem.originalImage
                        if (image != null) {
                            currentRepresentation.addImage(image)
                        }
                    }
                    break
                }
            }

            if (!found && !sortedLineItem.isReOrderable) {
                val lineItemRepresentation = LineItemRepresentation(
                    sortedLineItem.product?.name.orEmpty(),
                    sortedLineItem.quantity,
                    sortedLineItem.total.toDouble(),
                    sortedLineItem.isReOrderable
                )
                // New rows take the original image even when a processed one exists, unlike merged
                // items above.
                lineItemRepresentation.addImage(sortedLineItem.originalImage)
                values.add(lineItemRepresentation)
            }
        }
    }

}
