/*
 * Shows a fixed photo book page in the edit list, with a label and one product image.
 * updateStaticPageView sizes the photo view to the image frame's aspect ratio, shows the progress
 * bar, then loads the image URL with Glide. A Glide listener hides the bar whether the load
 * succeeds or fails. The text methods only set the page label, so callers pick one to match the
 * page's place in the book.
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
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPhotoBookStaticPageBinding
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract

class PhotoBookEditStaticPageViewHolder(
    val binding: ItemPhotoBookStaticPageBinding
) : PhotoBookPageViewHolder(binding), PhotoBookEditContract.StaticPageViewHolder {

    /**
     * Cached from the binding once per holder and reused on each bind.
     */
    private val tvPageNumber = binding.tvPageNumber
    private val context: Context = binding.root.context
    private var progressBar = binding.flProgressBar.progressBar

    override fun updateStaticPageView(image: IProductImage?) {
        // A null image, metadata or frame makes the size 0, so the ratio string becomes "W, 0:0".
        val width = image?.productImageMetaData?.productImageFrame?.width ?: 0
        val height = image?.productImageMetaData?.productImageFrame?.height ?: 0
        // Match the photo view's aspect ratio to the product image frame
        val layoutParams = binding.ivPhoto.layoutParams as ConstraintLayout.LayoutParams
        // The "W," prefix makes ConstraintLayout work out the width from the height. For example,
        // a 600 by 400 frame gives "W, 600:400", so a 300 px tall view is 450 px wide.
        layoutParams.dimensionRatio = "W, $width:$height"
        progressBar.visibility = View.VISIBLE

        // into() on a recycled view replaces that view's earlier Glide request, so a late result
        // from the last bind does not land here.
        GlideApp.with(binding.ivPhoto)
            .load(image?.url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its own failure handling on the view.
                    progressBar.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still set the drawable into ivPhoto.
                    progressBar.visibility = View.GONE
                    return false
                }
            })
            .into(binding.ivPhoto)
    }

    override fun updateCoverPageText() {
        tvPageNumber.text = context.getString(R.string.front_cover)
    }

    /**
     * The first and last pages both show the blank string as their label.
     */
    override fun updateFirstPageText() {
        tvPageNumber.text = context.getString(R.string.blank)
    }

    override fun updateLastPageText() {
        tvPageNumber.text = context.getString(R.string.blank)
    }

}
