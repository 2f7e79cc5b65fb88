/*
 * Renders one line item of the order summary: quantity, product name, a currency-formatted
 * subtotal, and text colours given as colour strings. bindView is the combined entry point: it
 * calls the setters in turn and then resolves the two optional colours. The row colour is applied
 * first, and the price colour, when present, overrides it on the total text only. Colour strings
 * that cannot be parsed fall back to black instead of throwing.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.util.CurrencyUtils

class LineItemViewHolder(binding: ItemLineItemPlaceOrderNewBinding) :
    RecyclerView.ViewHolder(binding.root),
    PlaceOrderNewContract.LineItemViewHolder {

    private val itemNameTextView: TextView
    private val itemQuantityTextView: TextView
    private val totalTextView: TextView

    private var quantity: Int? = null
    private var productName: String? = null
    private var subtotal: Double? = null

    init {
        itemNameTextView = binding.textViewTotalText
        itemQuantityTextView = binding.textViewQuantity
        totalTextView = binding.textViewTotalPrice
    }

    override fun bindView(
        quantity: Int,
        productName: String,
        subTotal: Double,
        currency: String,
        showCurrencySymbol: Boolean,
        rowColor: String?,
        priceColor: String?
    ) {
        setQuantity(quantity)
        setProductName(productName)
        setSubTotal(subTotal, currency, showCurrencySymbol)
        // Example: rowColor "#FF0000" with priceColor "#00AA00" makes the name and quantity red
        // and the total green. With priceColor null, all three texts are red.
        when {
            rowColor != null && priceColor != null -> {
                setRowTextColor(rowColor)
                setPriceTextColor(priceColor)
            }
            rowColor != null && priceColor == null -> {
                setRowTextColor(rowColor)
            }
            rowColor == null && priceColor != null -> {
                // With no row colour, black goes to all three texts before the given price colour
                // is put on the total.
                setRowTextColor(Color.Black.toArgb().toString())
                setPriceTextColor(priceColor)
            }
            else -> {
                setRowTextColor(Color.Black.toArgb().toString())
                setPriceTextColor(Color.Black.toArgb().toString())
            }
        }
    }

    override fun setQuantity(quantity: Int) {
        this.quantity = quantity
        val itemQuantity = itemView.context.getString(R.string.line_item_quantity)
        // The string resource is used as a format pattern that receives the quantity as its only
        // argument.
        itemQuantityTextView.text = String.format(itemQuantity, this.quantity)
    }

    override fun setProductName(productName: String) {
        this.productName = productName
        itemNameTextView.text = this.productName
    }

    override fun setSubTotal(subTotal: Double, currency: String, showCurrencySymbol: Boolean) {
        subtotal = subTotal
        // subtotal was just given a non-null value, so the 0.0 fallback is not reached here.
        // Symbol and number formatting are left to CurrencyUtils with the given flag.
        totalTextView.text = CurrencyUtils.getFormattedPriceString(subtotal ?: 0.0, currency, showCurrencySymbol)
    }

    /**
     * Colours the name, quantity and total alike, so a later setPriceTextColor call is how the
     * total gets a different colour.
     */
    override fun setRowTextColor(color: String) {
        var colorInt: Int
        try {
            val colorParsed = android.graphics.Color.parseColor(color)
            colorInt = Color(colorParsed).toArgb()
        } catch (e: Exception) {
            colorInt = Color.Black.toArgb()
        }
        itemNameTextView.setTextColor(colorInt)
        itemQuantityTextView.setTextColor(colorInt)
        totalTextView.setTextColor(colorInt)
    }

    override fun setPriceTextColor(color: String) {
        var colorInt: Int
        try {
            val colorParsed = android.graphics.Color.parseColor(color)
            colorInt = Color(colorParsed).toArgb()
        } catch (e: Exception) {
            colorInt = Color.Black.toArgb()
        }
        // Touches only the total text, so calling it before setRowTextColor would have its colour
        // overwritten.
        totalTextView.setTextColor(colorInt)
    }
}
