/*
 * Shows the discount amount in the savings row, fulfilling the contract's coupon row. The discount
 * is kept in a field and displayed with two decimals.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemSavingsPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import java.util.Locale

class SavingsViewHolder(binding: ItemSavingsPlaceOrderNewBinding) : RecyclerView.ViewHolder(binding.root),
    PlaceOrderNewContract.CouponViewHolder {

    private val savingsValueTextView: TextView
    private var savings: Double? = null

    init {
        savingsValueTextView = binding.textViewSavingsPrice
    }

    override fun setDiscount(discount: Double) {
        savings = discount
        // The explicit default locale sets the decimal mark, so 3.5 shows as "3.50" or "3,50".
        savingsValueTextView.text = String.format(Locale.getDefault(), "%.2f", savings)
    }
}
