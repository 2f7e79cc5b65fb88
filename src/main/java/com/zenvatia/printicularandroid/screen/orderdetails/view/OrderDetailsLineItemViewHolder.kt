/*
 * Binds one order line into a row with a quantity-and-name label and a price label. setName and
 * setQuantity both write the quantity view, so whichever is called last decides what that view
 * shows.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderLineBinding
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract

class OrderDetailsLineItemViewHolder(binding: ItemOrderLineBinding) : RecyclerView.ViewHolder(binding.root), OrderDetailContract.LineItemListView {
    override fun setName(name: String, quantity: String) {
        // The quantity string must parse as an integer, otherwise toInt throws
        // NumberFormatException; for example, "2" and "Mug" are passed to the format resource as 2
        // and Mug.
        textViewQuantity.text = itemView.context.getString(R.string.quantity_product_format, quantity.toInt(), name)
    }

    override fun setQuantity(quantity: String) {
        textViewQuantity.text = quantity
    }

    override fun setPrice(price: Double, currencySymbol: String) {
        // The price is always shown with two decimals after the symbol, so 4.5 with "£" reads
        // £4.50.
        textViewPrice.text = String.format("%s%.2f", currencySymbol, price)
    }

    private val textViewQuantity: TextView = binding.textViewProductQuantity
    private val textViewPrice: TextView = binding.textViewProductPrice
}
