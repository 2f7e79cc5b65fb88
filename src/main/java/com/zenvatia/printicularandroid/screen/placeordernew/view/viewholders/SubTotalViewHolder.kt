/*
 * Fills the subtotal row of the order summary with a label and a plain number, or with an address
 * prompt when no subtotal is known. Both methods set the label, so either can be called first.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class SubTotalViewHolder(binding: ItemLineItemPlaceOrderNewBinding) :
    RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.SubTotalViewHolder {

    private val itemNameTextView = binding.textViewTotalText
    private val totalTextView = binding.textViewTotalPrice

    override fun setSubTotal(subTotal: Double) {
        itemNameTextView.text = itemView.context.getString(R.string.subtotal)
        // Uses two decimals in the device's default locale with no currency symbol. For example,
        // 12.5 shows as "12.50", or as "12,50" where a comma is the decimal mark.
        totalTextView.text = String.format("%.2f", subTotal)
    }

    override fun setNoSubTotalDefault() {
        itemNameTextView.text = itemView.context.getString(R.string.subtotal)
        totalTextView.text = itemView.context.getString(R.string.please_enter_address)
    }

}
