/*
 * Groups an order's line items by product name and shows one row per group, each row holding a
 * thumbnail grid. Grouping runs once from the constructor and fills values, which getItemCount and
 * onBindViewHolder then read by position. Each bind passes the group's images to the row's grid
 * and its summed quantity to the name label, then shows or hides the unavailable label.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.zenvatia.printicularandroid.databinding.ItemViewProductThumbnailGroupBinding
import com.zenvatia.printicularandroid.screen.orderdetails.model.LineItemRepresentation

open class OrderDetailsProductGroupAdapter(lineItems: List<V2LineItem>, private val showIfUnavailable: Boolean, private val onClickListener: View.OnClickListener)
    : RecyclerView.Adapter<OrderDetailsProductThumbnailViewHolder>() {

    val values = ArrayList<LineItemRepresentation>()

    init {
        getLineItemRepresentation(lineItems)
    }

    /**
     * This runs from init, so an override runs before the subclass's own properties are
     * initialized. Two items named Prints, one with quantity 2 and total 5.0 and one with quantity
     * 3 and total 7.5, merge into one entry with quantity 5 and total 12.5.
     */
    protected open fun getLineItemRepresentation(lineItems: List<V2LineItem>) {
        lineItems.forEach { item ->
            var added = false
            for (existing in values) {
                // Stored names are never null because new entries use "" in place of a null name,
                // so an item with a null product name never matches and always gets its own entry.
                if (existing.productName == item.product?.name) {
                    existing.quantity += item.quantity
                    existing.total += item.total.toDouble()
                    // The processed image is preferred, and the original is used only when there
                    // is no processed image.
                    val image = if (item.processedImage == null) item.originalImage else item.processedImage
                    added = true
                    // Without an image the search goes on; otherwise the first match ends it
                    if (image == null) {
                        continue
                    }
                    existing.addImage(image)
                    break
                }
            }
            if (!added) {
                val representation = LineItemRepresentation(item.product?.name ?: "", item.quantity, item.total.toDouble(), item.isReOrderable)
                val image = if (item.processedImage == null) item.originalImage else item.processedImage
                if (image != null) {
                    representation.addImage(image)
                }
                values.add(representation)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailsProductThumbnailViewHolder {
        val binding = ItemViewProductThumbnailGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderDetailsProductThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderDetailsProductThumbnailViewHolder, position: Int) {
        val lineItemRepresentation = values[position]
        holder.setGridAdapter(lineItemRepresentation.images)
        holder.setProductName(lineItemRepresentation.productName, lineItemRepresentation.quantity.toString())

        // The unavailable label appears only when the adapter was built with showIfUnavailable set
        // and the group reports that it is not available.
        if (showIfUnavailable && !lineItemRepresentation.isAvailable) {
            holder.showUnavailable()
        } else {
            holder.hideUnavailable()
        }
    }

    override fun getItemCount(): Int = values.size

}
