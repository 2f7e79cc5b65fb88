/*
 * Shows one photo thumbnail in the photo picker, as a square or staggered cell, with a tick when
 * the photo is already in the order and a highlight when it is a Google photo with a high print
 * score. The binding constructors fill the view fields. bind starts a Glide load sized to
 * ImagePreloadSizeProvider.SIZE and sets both overlays. unbind clears the image and its request
 * before the holder is reused.
 */
package com.zenvatia.printicularandroid.screen.addphotos.viewholders

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenvatia.photokit.models.GooglePhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.googlephotos.QualityScore
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.GlideRequest
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemThumbnailBinding
import com.zenvatia.printicularandroid.databinding.ItemThumbnailStaggeredBinding
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.addphotos.ImagePreloadSizeProvider
import com.zenvatia.printicularandroid.util.GeneralUtils

/**
 * Photo selector thumbnail view holder.
 *
 * @param view View
 */
class ThumbnailViewHolder : RecyclerView.ViewHolder {
    lateinit var thumbnail: ImageView
    lateinit var tick: ImageView
    private lateinit var highlight: TextView

    /**
     * Leaves the lateinit fields unset, so calling bind or unbind on a holder built this way
     * throws.
     */
    constructor(view: View) : super(view)

    constructor(binding: ItemThumbnailBinding) : super(binding.root) {
        thumbnail = binding.ivThumbnail
        tick = binding.ivTick
        highlight = binding.tvHighlight
    }

    constructor(binding: ItemThumbnailStaggeredBinding) : super(binding.root) {
        thumbnail = binding.ivThumbnail
        tick = binding.ivTick
        highlight = binding.tvHighlight
    }

    /**
     * Bind the photo thumbnail and update 'ticked' state.
     *
     * @param photo Photo
     * @param orderItems List<OrderItem>
     */
    fun bind(
        photo: Photo,
        orderItems: List<V2OrderItem>,
        isSinglePhotoOrderItem: Boolean,
        useStaggeredGrid: Boolean
    ) {
        // Populate the photo thumbnail and tick state
        // Use the Glide util class in order for the Glide AppGlideModule to be triggered
        val request: GlideRequest<Drawable> = GlideApp.with(thumbnail)
            .load(photo.thumbnailUri)
            .placeholder(R.drawable.img_placeholder)
            .encodeFormat(Bitmap.CompressFormat.JPEG)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .useUnlimitedSourceGeneratorsPool(true)
            .encodeQuality(80)
            .priority(Priority.IMMEDIATE)
            .override(ImagePreloadSizeProvider.SIZE, ImagePreloadSizeProvider.SIZE)
        // Staggered cells keep the whole image with centerInside; the regular grid crops it to
        // fill the cell.
        if (useStaggeredGrid) {
            request.centerInside().into(thumbnail)
        } else {
            request.centerCrop().into(thumbnail)
        }

        // Reset first because a recycled holder may still carry an earlier photo's tick.
        tick.visibility = View.INVISIBLE

        // In single-photo mode every order item is cast to PhotoFirstOrderItem, and any match from
        // isTheSamePhoto ticks the thumbnail.
        if (isSinglePhotoOrderItem) {
            if (orderItems.any { orderItem ->
                GeneralUtils.isTheSamePhoto(photo, orderItem as PhotoFirstOrderItem)
            }) tick.visibility = View.VISIBLE
        } else {
            // Otherwise only the photos of the first line item of the first order item count; an
            // empty list or null photos leave the tick hidden.
            val currentPhotos = orderItems.firstOrNull()?.lineItems?.firstOrNull()?.photos
            if (currentPhotos != null && currentPhotos.any { photo == it }) {
                tick.visibility = View.VISIBLE
            }
        }

        highlight.visibility = View.INVISIBLE
        if (photo is GooglePhoto && photo.printScore == QualityScore.HIGH) {
            highlight.visibility = View.VISIBLE
        }
    }

    fun unbind() {
        // Clearing the Glide request as well stops a late load from filling this view after it is
        // bound to another photo.
        thumbnail.setImageBitmap(null)
        GlideApp.with(thumbnail).clear(thumbnail)
    }
}
