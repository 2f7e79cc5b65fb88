/*
 * Fills a total row with a fixed "due now" label and an amount from the caller. It implements the
 * contract's due-now row, so the screen logic can drive it without touching views directly.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemTotalPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class DueNowViewHolder(binding: ItemTotalPlaceOrderNewBinding) : RecyclerView.ViewHolder(binding.root),
    PlaceOrderNewContract.DueNowViewHolder {

    private val itemNameTextView: TextView
    private val totalTextView: TextView

    init {
        itemNameTextView = binding.textViewTotalText
        totalTextView = binding.textViewTotalPrice
    }

    override fun setDueNow(dueNow: Double) {
        itemNameTextView.text = itemView.context.getString(R.string.due_now)
        // Two decimals, no currency symbol, and the decimal mark follows the default locale, e.g.
        // 12.5 becomes "12.50".
        totalTextView.text = String.format("%.2f", dueNow)
    }
}
