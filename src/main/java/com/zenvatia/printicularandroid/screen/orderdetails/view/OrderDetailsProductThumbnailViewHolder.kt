/*
 * Shows one product group as a name label with its quantity, a four-column thumbnail grid and an
 * unavailable label. The group adapter calls setGridAdapter and setProductName on each bind, then
 * either showUnavailable or hideUnavailable.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.V2Image
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemViewProductThumbnailGroupBinding
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract

class OrderDetailsProductThumbnailViewHolder(itemViewProductThumbnailGroupBinding: ItemViewProductThumbnailGroupBinding)
    : RecyclerView.ViewHolder(itemViewProductThumbnailGroupBinding.root), OrderDetailContract.ProductThumbnailListView {

    override fun setGridAdapter(images: List<V2Image>) {
        // A new layout manager and adapter replace the old ones on every bind, so a recycled row
        // never keeps another group's images.
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 4)
        recyclerView.adapter = OrderDetailsProductThumbnailListAdapter(images)
    }

    override fun setProductName(name: String, quantity: String) {
        // Quantity must parse as an integer, otherwise toInt throws NumberFormatException.
        textViewProductName.text = itemView.context.getString(R.string.quantity_product_format, quantity.toInt(), name)
    }

    override fun showUnavailable() {
        textViewUnavailable.visibility = View.VISIBLE
    }

    override fun hideUnavailable() {
        // GONE removes the label and also frees its space in the layout, which INVISIBLE would
        // keep.
        textViewUnavailable.visibility = View.GONE
    }

    private val recyclerView: RecyclerView = itemViewProductThumbnailGroupBinding.recyclerViewThumbnail
    private val textViewProductName: TextView = itemViewProductThumbnailGroupBinding.textViewProductName
    private val textViewUnavailable: TextView = itemViewProductThumbnailGroupBinding.textViewUnavailable

}
