/*
 * Grid row for a product category: it hands its name view to the shared base holder, which sets
 * the text and the row click, and loads the category thumbnail itself.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.widget.TextView

import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryGridViewHolderBinding

class CreativeControllerProductCategoryGridViewHolder(
    binding: ItemProductCategoryGridViewHolderBinding
) : CreativeControllerProductCategoryViewHolder(binding.root) {

    private val thumbnailImageView = binding.imageViewImage
    private val categoryNameTextView = binding.textViewProductCategoryName

    override fun getCategoryNameTextView(): TextView {
        return categoryNameTextView
    }

    /**
     * The placeholder shows until the image arrives; Glide is asked for a 300 by 300 target and
     * scales the image with fitCenter so all of it fits inside the view.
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
