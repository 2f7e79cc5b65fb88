/*
 * Holds the ImageView of one zoomed cart page and loads an image URL into it with Glide, showing
 * img_placeholder until the image arrives; the ListPresenter decides which URL each position gets.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart.view

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemZoomedImageBinding
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartContract

class ZoomedCartViewHolder(binding: ItemZoomedImageBinding) : RecyclerView.ViewHolder(binding.root), ZoomedCartContract.ZoomedCartViewHolder {
    private val imageViewItemImage: ImageView = binding.ivZoomImage

    override fun loadImage(url: String?) {
        GlideApp.with(itemView.context).load(url)
            .placeholder(R.drawable.img_placeholder).into(imageViewItemImage)
    }
}
