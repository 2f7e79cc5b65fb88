/*
 * Implements the presenter's ProductView interface for one product row, writing name, price,
 * image, selection state and click handling into the inflated row views. The presenter calls these
 * setters while binding; the holder keeps no product data of its own.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.view

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemSpecialProductViewHolderBinding
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract

class ProductViewHolder(binding: ItemSpecialProductViewHolderBinding) : RecyclerView.ViewHolder(binding.root), ProductCategorySelectionContract.ProductView {

    private val productNameTextView = binding.textViewProductName
    private val productPriceTextView = binding.textViewProductPrice
    private val productImageView = binding.imageViewProductImage

    override fun setProductName(name: String) {
        productNameTextView.text = name
    }

    override fun setProductPrice(price: Double, currencySymbol: String) {
        // The symbol comes before the amount with two decimals, e.g. "$" and 3.5 give "$3.50"; the
        // default locale decides the decimal separator.
        productPriceTextView.text = String.format("%s%.2f", currencySymbol, price)
    }

    override fun showPrice() {
        productPriceTextView.visibility = View.VISIBLE
    }

    override fun hidePrice() {
        productPriceTextView.visibility = View.GONE
    }

    /**
     * Selection is shown both through the row's selected state and by making the name and price
     * text bold.
     */
    override fun setSelected(selected: Boolean) {
        itemView.isSelected = selected
        if (selected) {
            productNameTextView.typeface = Typeface.DEFAULT_BOLD
            productPriceTextView.typeface = Typeface.DEFAULT_BOLD
        } else {
            productNameTextView.typeface = Typeface.DEFAULT
            productPriceTextView.typeface = Typeface.DEFAULT
        }
    }

    /**
     * A null image passes a null url to Glide; the placeholder drawable is shown while the image
     * loads.
     */
    override fun setProductImage(productImage: IProductImage?) {
        GlideApp.with(productImageView)
                .load(productImage?.url)
                .placeholder(R.drawable.ic_img_placeholder_stack)
                .into(productImageView)
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        // Each call replaces the previous listener, so rebinding a recycled holder does not stack
        // click handlers.
        itemView.setOnClickListener{ onClick() }
    }

}
