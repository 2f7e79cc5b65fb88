/*
 * Shows a gift certificate amount in its row. The value is kept in a field and written straight
 * into the single text view the binding provides.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemGiftCertificatePlaceOrderBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class GiftCertificateViewHolder(binding: ItemGiftCertificatePlaceOrderBinding) : RecyclerView.ViewHolder(binding.root),
    PlaceOrderNewContract.GiftCertificateViewHolder {

    private val amountTextView: TextView
    private var amount: Double? = null

    init {
        amountTextView = binding.textViewGiftCertificateAmount
    }

    override fun setGiftCertificateAmount(amount: Double) {
        this.amount = amount
        // Default Double text, so 10.0 shows as "10.0" with no currency symbol.
        amountTextView.text = this.amount.toString()
    }
}
