/*
 * Shows products as grid cards, each with its feature image, price, short and HTML long
 * description, an optional shipping label, and a tick when the product already appears in an order
 * item's line items. onCreateViewHolder inflates a thumbnail binding into a ProductViewHolder,
 * onBindViewHolder fills it from productsToDisplay by position, and getItemCount reports that
 * list's size. updateList swaps the list and redraws every row, while orderItems is fixed at
 * construction and read again on each bind.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemProductFeatureThumbnailBinding
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils

/**
 * Product Recycler View adapter to list products within the select product grid
 *
 * @param productsToDisplay List<Product> to adapt
 */
class ProductRvAdapter(productsToDisplay: List<IProduct>,
                       private val orderItems: List<V2OrderItem>
) :
    RecyclerView.Adapter<ProductRvAdapter.ProductViewHolder>() {

    /**
     * Kept mutable so updateList can swap it; each bind reads it by adapter position.
     */
    private var productsToDisplay: List<IProduct> = productsToDisplay

    /**
     * Holds the views for adapting each row
     *
     */
    class ProductViewHolder(binding: ItemProductFeatureThumbnailBinding) : RecyclerView.ViewHolder(binding.root) {
        var tvPrice: TextView = binding.tvPrice
        var tvProduct: TextView = binding.tvProductName
        var tvProductLongDescription: TextView = binding.tvProductLongDescription
        var tvShipping: TextView = binding.tvShipping
        var ivTick: ImageView = binding.ivTick
        var ivThumbnail: ImageView = binding.ivThumbnail
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ItemProductFeatureThumbnailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = productsToDisplay[position]

        val printServicePrice = PrintServiceUtils.getPrintServicePrice(holder.itemView.context, product)

        val productImages = product.productImages
        // Takes the first image whose metadata marks it as a feature; with no such image or null
        // productImages, Glide is given a null url.
        val image = productImages?.find { productImage ->
            productImage.productImageMetaData?.isFeature == true
        }

        GlideApp
            .with(holder.itemView.context)
            .load(image?.url)
            .fitCenter()
            .into(holder.ivThumbnail)

        holder.tvPrice.text = GeneralUtils.getPriceString(holder.itemView.context, printServicePrice)
        holder.tvProduct.text = product.shortDescription
        // A null long description becomes an empty string before HTML conversion.
        holder.tvProductLongDescription.text = HtmlUtils.compatFromString(product.longDescription ?: "")
        // Only categoryId 36 shows the shipping label; both branches set visibility because a
        // recycled holder keeps the previous product's state.
        if (product.categoryId == 36) {
            holder.tvShipping.text = holder.itemView.context.getString(R.string.shipping_only)
            holder.tvShipping.visibility = View.VISIBLE
        } else {
            holder.tvShipping.visibility = View.INVISIBLE
        }
        // Reset first so a recycled holder drops an earlier tick; it turns VISIBLE only if some
        // order item has a line item whose product equals this one, and the loop stops at the
        // first match.
        holder.ivTick.visibility = View.INVISIBLE
        for (orderItem in orderItems) {
            val productExists = orderItem.lineItems.any {
                it.product == product
            }
            if (productExists) {
                holder.ivTick.visibility = View.VISIBLE
                break
            }
        }
    }

    /**
     * Get total count of products for the Adapter to adapt
     *
     * @return count of products
     */
    override fun getItemCount(): Int {
        return productsToDisplay.size
    }

    /**
     * Update the list of products to display
     *
     * @param productsToDisplay List<Product>
     */
    fun updateList(productsToDisplay: List<IProduct>) {
        this.productsToDisplay = productsToDisplay
        // Rebinds every row, tick states included, since no narrower change is reported.
        notifyDataSetChanged()
    }

}
