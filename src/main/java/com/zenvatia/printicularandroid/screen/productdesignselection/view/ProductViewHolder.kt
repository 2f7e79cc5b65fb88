/*
 * Binds one product row of name and price to the product view contract. The price can be shown or
 * hidden on its own. Selection marks the whole item view and switches both texts between bold
 * white and normal black. A click anywhere on the row calls the supplied callback.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.graphics.Color
import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemCardSizeBinding
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract

/**
 * Displays a product's name and price in a list.
 */
class ProductViewHolder(binding: ItemCardSizeBinding) : RecyclerView.ViewHolder(binding.root),
    ProductDesignSelectionContract.ProductView {

    private val productNameTextView = binding.textViewTitle
    private val productPriceTextView = binding.textViewPrice

    override fun setProductName(name: String) {
        productNameTextView.text = name
    }

    override fun setProductPrice(price: Double, currencySymbol: String) {
        // The symbol goes first and the price is rounded to two decimals, so "$" and 3.5 give
        // "$3.50". The default locale may use a comma as the separator.
        productPriceTextView.text = "%s%.2f".format(currencySymbol, price)
    }

    override fun showProductPrice() {
        productPriceTextView.visibility = View.VISIBLE
    }

    override fun hideProductPrice() {
        // GONE also removes the price from the layout, so the row reflows around the name.
        productPriceTextView.visibility = View.GONE
    }

    override fun setSelected(selected: Boolean) {
        // Setting the item view's selected state lets any state-based background follow the
        // selection, while the texts are restyled by hand below.
        itemView.isSelected = selected
        if (selected) {
            productNameTextView.typeface = Typeface.DEFAULT_BOLD
            productPriceTextView.typeface = Typeface.DEFAULT_BOLD
            productNameTextView.setTextColor(Color.WHITE)
            productPriceTextView.setTextColor(Color.WHITE)
        } else {
            productNameTextView.typeface = Typeface.DEFAULT
            productPriceTextView.typeface = Typeface.DEFAULT
            productNameTextView.setTextColor(Color.BLACK)
            productPriceTextView.setTextColor(Color.BLACK)
        }
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        // Each call replaces the row's earlier click listener.
        itemView.setOnClickListener { onClick() }
    }
}
