/*
 * Loads one thumbnail from a URL into an image view and can attach a click listener to that image.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderDetailsThumbnailBinding
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract

class OrderDetailsThumbnailViewHolder(binding: ItemOrderDetailsThumbnailBinding) : RecyclerView.ViewHolder(binding.root), OrderDetailContract.ThumbnailListView {
    override fun setThumbnail(url: String) {
        // Glide ties the request to itemView, center-crops the image to fill the view and shows
        // the placeholder drawable until the image is loaded.
        GlideApp.with(itemView).load(url).centerCrop().placeholder(R.drawable.image_placeholder).into(imageView)
    }

    override fun setOnClick(onClickListener: View.OnClickListener) {
        imageView.setOnClickListener(onClickListener)
    }

    private val imageView: ImageView = binding.imageViewThumbnail
}
