/*
 * Fills one product category row in a RecyclerView. The caller passes resource IDs: Glide loads
 * the drawable into the thumbnail with fitCenter scaling, and the name is resolved through the
 * row's context.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryLinearViewHolderBinding
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract

class ProductCategoryViewHolder(binding: ItemProductCategoryLinearViewHolderBinding) : RecyclerView.ViewHolder(
    binding.root
),
    NewChooseSizeContract.ProductCategoryViewHolder {
    private val thumbnailImageView = binding.imageViewImage
    private val nameTextView = binding.textViewProductCategoryName

    override fun setImage(drawableRes: Int) {
        GlideApp.with(thumbnailImageView).load(drawableRes).fitCenter().into(thumbnailImageView)
    }

    override fun setCategoryName(stringRes: Int) {
        nameTextView.text = itemView.context.getString(stringRes)
    }
}
