/*
 * Shows the photo book's window cover: a cover image with an embedded thumbnail area and a "front
 * cover" label. updateStaticPageView sets the cover view's aspect ratio from the image frame,
 * shows the progress bar, then loads the image with Glide, and both listener callbacks hide the
 * bar again. updateThumbnailView hands the order item, product and photo to a ThumbnailViewHolder
 * built on the included thumbnail layout. Callers use the two update methods separately, so the
 * cover image and the thumbnail can be refreshed independently.
 */
package com.zenvatia.printicularandroid.screen.bookedit.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPhotoBookWindowCoverBinding
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.ThumbnailViewHolder

class PhotoBookEditWindowCoverViewHolder(
    private val binding: ItemPhotoBookWindowCoverBinding
) : PhotoBookPageViewHolder(binding), PhotoBookEditContract.WindowCoverViewHolder {

    private val tvPageNumber = binding.tvPageNumber
    private val context: Context = binding.root.context
    private var progressBar = binding.flProgressBar.progressBar
    /**
     * Built once from the included layout and reused for every bind of this holder.
     */
    private val thumbnailViewHolder = ThumbnailViewHolder(binding.includeThumbnailDisplay)

    override fun updateStaticPageView(image: IProductImage?) {
        // A missing image or frame gives 0 for both values, so the ratio string becomes "W, 0:0".
        val width = image?.productImageMetaData?.productImageFrame?.width ?: 0
        val height = image?.productImageMetaData?.productImageFrame?.height ?: 0
        // Match the photo view's aspect ratio to the product image frame
        val layoutParams = binding.ivPhoto.layoutParams as ConstraintLayout.LayoutParams
        // "W," lets ConstraintLayout compute the width from the height. For example, a 1000 by 500
        // frame gives "W, 1000:500", which is twice as wide as tall.
        layoutParams.dimensionRatio = "W, $width:$height"
        progressBar.visibility = View.VISIBLE

        // Tied to ivPhoto, so a rebind's new request replaces any load still pending from the last
        // item.
        GlideApp.with(binding.ivPhoto)
            .load(image?.url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    progressBar.visibility = View.GONE
                    // False leaves Glide's default failure handling in place.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // False lets Glide still put the drawable into ivPhoto.
                    progressBar.visibility = View.GONE
                    return false
                }
            }).into(binding.ivPhoto)
    }

    override fun updateThumbnailView(
        thumbnailViewSettings: ThumbnailViewSettings,
        orderItem: V2OrderItem,
        product: IProduct,
        photo: Photo?
    ) {
        // All thumbnail layout and content work is left to ThumbnailViewHolder. This method only
        // passes its arguments through unchanged.
        thumbnailViewHolder.setUpView(thumbnailViewSettings, orderItem, product, photo)
    }

    override fun updateCoverPageText() {
        tvPageNumber.text = context.getString(R.string.front_cover)
    }

}
