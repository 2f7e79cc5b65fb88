/*
 * One row of the line item list: the presenter pushes the thumbnail, name, quantity, price and
 * button actions into it through the setters. Price visibility is toggled by setProductPrice and
 * disableProductPrice. A recycled row therefore needs one of them called on each bind, or it may
 * keep the previous item's price state.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerLineItemBinding
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.ThumbnailViewHolder
import com.zenvatia.printicularandroid.util.GeneralUtils

class CreativeControllerLineItemViewHolder(binding: ItemCreativeControllerLineItemBinding) :
    RecyclerView.ViewHolder(binding.root), CreativeControllerContract.LineItemViewHolder, BaseCoroutine {
    /**
     * Null until the first setUpThumbnailView call; each call replaces it with a new
     * ThumbnailViewHolder wrapping the same included layout.
     */
    private var thumbnail: ThumbnailViewHolder? = null
    private val thumbnailView = binding.includeThumbnailDisplay
    
    private val productNameTextView: TextView = binding.tvProductName
    private val quantityTextView: TextView = binding.tvQuantity
    private val subtractButton: ImageButton = binding.ibMinus
    private val addButton: ImageButton = binding.ibPlus
    private val priceTextView: TextView = binding.productPrice
    
    override fun setUpThumbnailView(thumbnailViewSettings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct) {
        thumbnail = ThumbnailViewHolder(thumbnailView).apply {
            setUpView(thumbnailViewSettings, orderItem, product)
        }
    }
    
    override fun setProductName(name: String) {
        productNameTextView.text = name
    }
    
    override fun setProductQuantity(quantity: Int) {
        // Shown with an "x" prefix, so a quantity of 3 reads as "x3".
        quantityTextView.text = "x$quantity"
    }
    
    override fun setProductPrice(price: Double, currencyCode: String) = with(priceTextView) {
        // Made visible again because disableProductPrice may have hidden it on a recycled row; the
        // text comes from GeneralUtils.getPriceString with the row's context.
        visibility = View.VISIBLE
        text = GeneralUtils.getPriceString(itemView.context, price)
    }
    
    override fun disableProductPrice() {
        priceTextView.visibility = View.GONE
    }
    
    /**
     * Setting a listener replaces the one from an earlier bind, so a reused row acts only for its
     * current item.
     */
    override fun setOnDecrementClickListener(action: () -> Unit) {
        subtractButton.setOnClickListener { action() }
    }
    
    override fun setOnIncrementClickListener(action: () -> Unit) {
        addButton.setOnClickListener { action() }
    }
}
