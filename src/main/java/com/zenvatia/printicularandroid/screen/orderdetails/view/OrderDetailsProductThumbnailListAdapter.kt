/*
 * Feeds a list of images into a thumbnail grid, one cell per image, and each cell loads its
 * image's URL. Cells are inflated without being attached to the parent, which leaves adding them
 * to the RecyclerView.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.V2Image
import com.zenvatia.printicularandroid.databinding.ItemOrderDetailsThumbnailBinding

class OrderDetailsProductThumbnailListAdapter(private val images: List<V2Image>) : RecyclerView.Adapter<OrderDetailsThumbnailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailsThumbnailViewHolder {
        val binding = ItemOrderDetailsThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderDetailsThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderDetailsThumbnailViewHolder, position: Int) {
        // getOrNull keeps a position outside the list from throwing, and in that case the holder
        // is left untouched.
        val image = images.getOrNull(position)

        if (image == null) {
            return
        }

        holder.setThumbnail(image.url)
    }

    override fun getItemCount(): Int {
        return images.size
    }

}
