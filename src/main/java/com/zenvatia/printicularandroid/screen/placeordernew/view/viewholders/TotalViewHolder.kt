/*
 * Shows the order total row, whose label depends on the country's tax settings and whose value is
 * the formatted total. setCountry and setTotal may arrive in either order. Each stores its own
 * part and then rebuilds both texts through setTextValues, so after either call the row reflects
 * the latest stored values. setNoFreightDefault overwrites both texts with an address prompt but
 * leaves the stored values in place.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemTotalPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.util.CurrencyUtils

class TotalViewHolder(binding: ItemTotalPlaceOrderNewBinding) :
    RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.TotalViewHolder {

    private val itemNameTextView = binding.textViewTotalText
    private val totalTextView = binding.textViewTotalPrice

    /**
     * These fields stay null until setCountry is called, and total stays null until setTotal is
     * called.
     */
    private var taxInclusive: Boolean? = null
    private var taxName: String? = null
    private var currency: String? = null
    private var total: Double? = null
    private var showCurrencySymbol: Boolean = false

    override fun setCountry(currency: String, taxInclusive: Boolean, taxName: String, showCurrencySymbol: Boolean) {
        this.currency = currency
        this.taxInclusive = taxInclusive
        this.taxName = taxName
        this.showCurrencySymbol = showCurrencySymbol
        setTextValues()

    }

    override fun setTotal(total: Double) {
        this.total = total
        setTextValues()
    }

    override fun setNoFreightDefault() {
        itemNameTextView.text = itemView.context.getString(R.string.total_header)
        totalTextView.text = itemView.context.getString(R.string.please_enter_address)
    }

    private fun setTextValues() {
        // A null taxInclusive counts as false, so the in-store wording is used until setCountry
        // sets it. Both resource strings take the currency as an argument, and the inclusive one
        // also takes the tax name.
        val taxString = if (taxInclusive == true) {
            itemView.context.getString(
                R.string.total_tax,
                currency,
                taxName
            )
        } else {
            itemView.context.getString(R.string.total_tax_in_store, currency)
        }
        // The label is the total header and the tax phrase joined by a single space.
        itemNameTextView.text = "${itemView.context.getString(R.string.total_header)} $taxString"

        // The total may still be null if setTotal has not run yet. It is passed to the formatter
        // unchanged, together with the stored symbol flag.
        totalTextView.text = CurrencyUtils.getFormattedPriceString(total, currency, showCurrencySymbol)


    }

}
