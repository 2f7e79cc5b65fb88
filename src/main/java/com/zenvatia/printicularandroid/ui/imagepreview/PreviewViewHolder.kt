/*
 * Holds one preview page's image view and loads a given image Uri into it with Glide.
 */
package com.zenvatia.printicularandroid.ui.imagepreview

import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.databinding.ItemPreviewBinding

class PreviewViewHolder(binding: ItemPreviewBinding) : RecyclerView.ViewHolder(binding.root) {
    private val imageView: ImageView = binding.previewImageView

    /**
     * The image is fit-centered with the memory and disk caches both skipped, so every bind
     * fetches and decodes it again. Calling into() on the same view replaces any earlier request
     * for that view.
     */
    fun setImage(imageUri: Uri) {
        GlideApp.with(imageView)
            .load(imageUri)
            .fitCenter()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }
}
