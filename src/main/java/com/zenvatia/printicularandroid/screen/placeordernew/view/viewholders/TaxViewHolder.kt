/*
 * Fills the tax row of the order summary with a tax name label and an amount formatted through
 * CurrencyUtils. The name and the amount are set by separate calls, so the caller supplies both.
 * clearTaxInfo blanks both text views.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.util.CurrencyUtils

class TaxViewHolder(binding: ItemLineItemPlaceOrderNewBinding) :
    RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.TaxViewHolder {

    private val taxNameTextView = binding.textViewTotalText
    private val taxValueTextView = binding.textViewTotalPrice
    /**
     * Holds the last amount given to setTax. It is written only there and then handed to the
     * formatter.
     */
    private var taxValue: Double? = null

    override fun setTaxName(taxName: String) {
        taxNameTextView.text = taxName
    }

    /**
     * Passes false in the same argument slot that TotalViewHolder fills from its
     * showCurrencySymbol field.
     */
    override fun setTax(currency: String, tax: Double) {
        taxValue = tax
        taxValueTextView.text =
            CurrencyUtils.getFormattedPriceString(taxValue, currency, false)
    }

    /**
     * Only the value text changes. The tax name label keeps whatever was last set.
     */
    override fun setNoFreightDefault() {
        taxValueTextView.text = itemView.context.getString(R.string.please_enter_address)
    }

    override fun clearTaxInfo() {
        taxNameTextView.text = ""
        taxValueTextView.text = ""
    }


}
