/*
 * List row for a product category: it gives its name text view to the shared base holder, which
 * fills in the name and handles clicks, and loads the thumbnail itself.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.widget.TextView

import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryLinearViewHolderBinding

class CreativeControllerProductCategoryLinearViewHolder(
    binding: ItemProductCategoryLinearViewHolderBinding
) : CreativeControllerProductCategoryViewHolder(binding.root) {

    private val thumbnailImageView = binding.imageViewImage
    private val categoryNameTextView = binding.textViewProductCategoryName

    override fun getCategoryNameTextView(): TextView {
        return categoryNameTextView
    }

    /**
     * Glide shows the placeholder while loading, then fits the image inside a 300 by 300 target
     * without cropping; this matches the grid row exactly.
     */
    override fun setImage(url: String) {
        GlideApp.with(thumbnailImageView)
            .load(url)
            .placeholder(R.drawable.img_placeholder)
            .fitCenter()
            .override(300, 300)
            .into(thumbnailImageView)
    }

}
