/*
 * Shows one product cell: its name, a formatted price, an image loaded with Glide over a stack
 * placeholder, a selected state on the root layout, and a click callback. There are three
 * constructors: one takes a bare ConstraintLayout and two take view bindings. Only the binding
 * constructors assign the title, price and image views that setName, setPrice and setImage use.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemSpecialProductViewHolderGridBinding
import com.zenvatia.printicularandroid.databinding.ItemSpecialProductViewHolderLinearBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

class SelectProductViewHolder : RecyclerView.ViewHolder, EditTemplatesContract.ProductItemView {

    val layout: ConstraintLayout
    private lateinit var titleTextView: TextView
    private lateinit var priceTextView: TextView
    private lateinit var productImageView: ImageView

    /**
     * The lateinit views are not assigned here, so calling setName, setPrice or setImage on a
     * holder built this way throws UninitializedPropertyAccessException.
     */
    constructor(layout: ConstraintLayout) : super(layout) {
        this.layout = layout
    }

    constructor(binding: ItemSpecialProductViewHolderLinearBinding) : super(binding.root) {
        layout = binding.root
        titleTextView = binding.textViewProductName
        priceTextView = binding.textViewProductPrice
        productImageView = binding.imageViewProductImage
    }

    constructor(binding: ItemSpecialProductViewHolderGridBinding) : super(binding.root) {
        layout = binding.root
        titleTextView = binding.textViewProductName
        priceTextView = binding.textViewProductPrice
        productImageView = binding.imageViewProductImage
    }

    override fun setName(name: String) {
        titleTextView.text = name
    }

    override fun setPrice(price: Double, currencySymbol: String, pricePrefix: String?) {
        // Example: prefix "from", symbol "$" and 12.5 give "from $12.50". With a null prefix, the
        // leading space is trimmed, leaving "$12.50". String.format uses the default locale, so
        // the decimal separator can differ.
        priceTextView.text = String.format("%s %s%.2f", pricePrefix ?: "", currencySymbol, price).trim()
    }

    override fun setSelected(isSelected: Boolean) {
        layout.isSelected = isSelected
    }

    override fun setImage(resource: String) {
        // Glide is scoped to the title view's context, and the result is drawn into
        // productImageView.
        GlideApp.with(titleTextView.context)
                .load(resource)
                .placeholder(R.drawable.ic_img_placeholder_stack)
                .into(productImageView)
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        itemView.setOnClickListener { onClick() }
    }
}
