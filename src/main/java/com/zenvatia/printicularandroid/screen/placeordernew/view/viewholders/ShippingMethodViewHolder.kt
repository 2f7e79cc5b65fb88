/*
 * Shows one selectable shipping option: its name, an optional delivery time taken from the
 * description, and a price built from the option's freight total and a currency code.
 * setShippingModelDetails fills the texts, and setSelected restyles them separately. A recycled
 * holder keeps its previous styling until setSelected is called again. Selected rows use black
 * bold text, and unselected rows use the platform tab indicator colour with normal weight.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption
import com.zenvatia.printicularandroid.databinding.ItemShippingOptionBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.util.GeneralUtils

class ShippingMethodViewHolder(binding: ItemShippingOptionBinding) : RecyclerView.ViewHolder(binding.root),
    PlaceOrderNewContract.ShippingMethodView {

    private val titleTextView: TextView
    private val deliveryTimeTextView: TextView
    private val deliveryPriceTextView: TextView

    init {
        titleTextView = binding.textViewShippingOptionName
        deliveryTimeTextView = binding.textViewShippingTime
        deliveryPriceTextView = binding.textViewShippingPrice
    }

    override fun setShippingModelDetails(printServiceShippingMethod: IShippingOption, currency: String) {
        titleTextView.text = printServiceShippingMethod.name
        deliveryTimeTextView.text = printServiceShippingMethod.description
        // The price string is built by GeneralUtils from the context, freight total and currency,
        // so formatting rules live there.
        deliveryPriceTextView.text =
            GeneralUtils.getPriceString(itemView.context, printServiceShippingMethod.freightTotal, currency)
        // A null, empty or blank description hides the time line with GONE so it takes no space.
        // VISIBLE is set back explicitly because a recycled holder may have hidden it for an
        // earlier option.
        if (printServiceShippingMethod.description.isNullOrBlank()) {
            deliveryTimeTextView.visibility = View.GONE
        } else {
            deliveryTimeTextView.visibility = View.VISIBLE
        }
    }

    override fun setSelected(isSelected: Boolean) {
        if (isSelected) {
            // The title keeps its weight in both states. Only the time and price texts switch
            // between bold and normal.
            titleTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.black))
            deliveryTimeTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.black))
            deliveryTimeTextView.setTypeface(null, Typeface.BOLD)
            deliveryPriceTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.black))
            deliveryPriceTextView.setTypeface(null, Typeface.BOLD)
        } else {
            titleTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.tab_indicator_text))
            deliveryTimeTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.tab_indicator_text))
            deliveryTimeTextView.setTypeface(null, Typeface.NORMAL)
            deliveryPriceTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.tab_indicator_text))
            deliveryPriceTextView.setTypeface(null, Typeface.NORMAL)
        }
    }
}
