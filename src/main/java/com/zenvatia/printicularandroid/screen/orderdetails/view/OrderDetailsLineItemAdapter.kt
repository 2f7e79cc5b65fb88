/*
 * Turns an order's line items into one RecyclerView row per product name, showing the name with
 * the summed quantity and the summed subtotal with the given currency symbol. The grouping runs
 * once in init, and rows keep the order in which each name first appears.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.zenvatia.printicularandroid.databinding.ItemOrderLineBinding
import com.zenvatia.printicularandroid.screen.orderdetails.model.LineItemRepresentation

class OrderDetailsLineItemAdapter(
    lineItems: List<V2LineItem>,
    private val currencySymbol: String
) : RecyclerView.Adapter<OrderDetailsLineItemViewHolder>() {

    /**
     * Public and mutable, with one entry per row; getItemCount and binding index straight into it.
     */
    val values: ArrayList<LineItemRepresentation>

    init {
        values = ArrayList()

        // Group the line items by product name.
        for (lineItem in lineItems) {

            // Find the existing line item, or create a new one.
            var found = false
            for (currentRepresentation in values) {
                if (currentRepresentation.productName == lineItem.product?.name) {
                    found = true
                    // Assume that JSON API data is in sync across the line items of the same type.
                    currentRepresentation.quantity += lineItem.quantity
                    // Example: two items of the same product with quantities 2 and 3 and subtotals
                    // 3.0 and 4.5 give one row with quantity 5 and total 7.5. Subtotal is summed
                    // here, not total.
                    currentRepresentation.total += lineItem.subtotal.toDouble()
                    break
                }
            }

            if (!found) {
                values.add(
                    LineItemRepresentation(
                        lineItem.product?.name.orEmpty(),
                        lineItem.quantity,
                        lineItem.subtotal.toDouble()
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailsLineItemViewHolder {
        val binding = ItemOrderLineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderDetailsLineItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderDetailsLineItemViewHolder, position: Int) {
        val representation = values[position]
        // A blank name skips setName, while the price is always set.
        if (representation.productName.isNotBlank()) holder.setName(
            representation.productName,
            representation.quantity.toString()
        )
        holder.setPrice(representation.total, currencySymbol)
    }

    override fun getItemCount(): Int {
        return values.size
    }
}
