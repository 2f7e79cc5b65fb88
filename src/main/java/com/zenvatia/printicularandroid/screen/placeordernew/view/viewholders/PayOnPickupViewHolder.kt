/*
 * Fills a row with a fixed pay-on-pickup label and an amount. It reuses the line item layout but
 * sets only its name and total texts, so the quantity text keeps whatever the layout defines.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class PayOnPickupViewHolder(binding: ItemLineItemPlaceOrderNewBinding) : RecyclerView.ViewHolder(binding.root),
    PlaceOrderNewContract.PayOnPickupViewHolder {

    private val itemNameTextView: TextView
    private val totalTextView: TextView

    init {
        itemNameTextView = binding.textViewTotalText
        totalTextView = binding.textViewTotalPrice
    }

    override fun setPayOnPickup(payOnPickup: Double) {
        itemNameTextView.text = itemView.context.getString(R.string.pay_on_pickup)
        // Two decimals, no currency symbol, e.g. 7.0 becomes "7.00".
        totalTextView.text = String.format("%.2f", payOnPickup)
    }
}
