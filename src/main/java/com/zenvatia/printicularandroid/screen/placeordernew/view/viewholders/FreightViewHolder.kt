/*
 * Shows the freight row of the order summary. The left text holds either a generic freight label
 * or the chosen shipping method's name and description. The right text holds the freight amount or
 * a prompt to enter an address. Callers choose which setters to call, and setFreightDefault
 * changes only the label, so it leaves any amount set earlier.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemFreightPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class FreightViewHolder(binding: ItemFreightPlaceOrderNewBinding) : RecyclerView.ViewHolder(binding.root),
    PlaceOrderNewContract.FreightViewHolder {

    private val freightNameTextView: TextView
    private val freightValueTextView: TextView
    private var freightValue: Double? = null

    init {
        freightNameTextView = binding.textViewFreightText
        freightValueTextView = binding.textViewFreightPrice
    }

    override fun setFreight(freight: Double) {
        freightValue = freight
        // Uses Double's default text form, so 5.0 shows as "5.0" with no fixed decimals or
        // currency symbol.
        freightValueTextView.text = freightValue.toString()
    }

    override fun setShippingMethodText(printServiceShippingMethod: PrintServiceShippingMethod) {
        val name = printServiceShippingMethod.name
        val description = printServiceShippingMethod.description
        // A null, empty or whitespace-only description leaves just the name on a single line.
        val text = if (!description.isNullOrBlank()) {
            name + "\n" + printServiceShippingMethod.description
        } else {
            name
        }
        freightNameTextView.text = text
    }

    override fun setFreightDefault() {
        freightNameTextView.text = itemView.context.getString(R.string.freight)
    }

    override fun setNoFreightDefault() {
        freightNameTextView.text = itemView.context.getString(R.string.freight)
        freightValueTextView.text = itemView.context.getString(R.string.please_enter_address)
    }
}
