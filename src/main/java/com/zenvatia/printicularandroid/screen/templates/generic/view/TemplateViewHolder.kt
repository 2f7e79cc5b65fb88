/*
 * Draws one template cover thumbnail and fits a preview photo into the cover's first image region.
 * setCoverPreview loads the cover art at THUMB_SCALE of the page size. Once that drawable is set
 * and the next layout pass has sized coverThumbImg, it calls clipPreviewBounds to place img over
 * the region, then setPreviewImage to load the photo into it. setSelectedFrameEnabled shows or
 * hides the selection frame on its own.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.view

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.databinding.ItemTemplateBinding
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract
import com.zenvatia.printicularandroid.screen.templates.toggleVisibility

class TemplateViewHolder(binding: ItemTemplateBinding) :
    RecyclerView.ViewHolder(binding.root),
    TemplateContract.ListView {

    companion object {
        /**
         * Fraction of the page or region size that Glide decodes to; for example, a 1000x1500 page
         * is requested at 300x450.
         */
        const val THUMB_SCALE = 0.3
    }

    private val img: ImageView = binding.imgTemplate
    /**
     * Holds the cover art, and its laid-out size is the basis for both scales in
     * clipPreviewBounds.
     */
    internal val coverThumbImg: ImageView = binding.imgCoverThumb
    private val frameSelection: FrameLayout = binding.frameThumbnail

    /**
     * Maps the first image region from page units into coverThumbImg pixels. Example: a 200x300
     * view over a 1000x1500 page gives a scale of 0.2 on both axes. A region at 100,150 of size
     * 800x1000 then becomes a 160x200 img with margins left 20, top 30, right 20 and bottom 70.
     */
    override fun clipPreviewBounds(page: ProductTemplatePage) {
        //Calculate scale factor of original cover image with thumbnail rendering
        val xScale = coverThumbImg.width.toDouble() / page.width!!
        val yScale = coverThumbImg.height.toDouble() / page.height!!
        val region = page.productTemplateImageRegions!![0]

        //Start point of image within the thumbnail
        val imageX = region.x * xScale
        val imageY = region.y * yScale

        //Calculate margins around the image region
        val leftMargin = imageX.toInt()
        val rightMargin = ((page.width!!.toDouble() - region.x - region.width) * xScale).toInt()
        val topMargin = imageY.toInt()
        val bottomMargin =
            ((page.height!!.toDouble() - region.y - region.height) * yScale).toInt()

        // The cast requires img's parent to give it margin layout params. Reassigning the params
        // makes img lay out again.
        val params = img.layoutParams as ViewGroup.MarginLayoutParams
        params.height = (region.height * yScale).toInt()
        params.width = (region.width * xScale).toInt()
        params.leftMargin = leftMargin
        params.topMargin = topMargin
        params.rightMargin = rightMargin
        params.bottomMargin = bottomMargin

        img.layoutParams = params
    }

    /**
     * imageUrl is the photo shown in the region, while the cover art URL comes from the page
     * itself.
     */
    override fun setCoverPreview(page: ProductTemplatePage, imageUrl: String) {
        val thumbRequest = GlideApp.with(coverThumbImg)
            .load(page.productTemplateTemplates!!.url)
            .override(
                (page.width!!.toDouble() * THUMB_SCALE).toInt(),
                (page.height!!.toDouble() * THUMB_SCALE).toInt()
            )
            .fitCenter()

        // The listener is added only after the drawable is set, so the clip uses a size measured
        // with the cover loaded.
        thumbRequest.into(object : DrawableImageViewTarget(coverThumbImg) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                super.onResourceReady(resource, transition)

                //Clip to correct image bounds
                coverThumbImg.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removed on its first call, so the clip and photo load run once per
                            // cover load rather than on every later layout.
                            coverThumbImg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Without a region there is nothing to clip, and no photo is loaded.
                            if (page.productTemplateImageRegions == null
                                || page.productTemplateImageRegions!!.isEmpty()) {
                                return
                            }

                            clipPreviewBounds(page)
                            setPreviewImage(page, imageUrl)
                        }
                    }
                )
            }
        })
    }

    internal fun setPreviewImage(page: ProductTemplatePage, imageUrl: String) {
        // Only the first region is used. setCoverPreview calls this only after its empty-region
        // check.
        val region = page.productTemplateImageRegions!![0]

        // The request size is THUMB_SCALE of the region in page units, not img's pixel size.
        // centerCrop then fills img.
        GlideApp.with(img)
            .load(imageUrl)
            .priority(Priority.IMMEDIATE)
            .override(
                (region.width * THUMB_SCALE).toInt(),
                (region.height * THUMB_SCALE).toInt()
            )
            .centerCrop()
            .into(img)
    }

    override fun setSelectedFrameEnabled(enabled: Boolean) {
        frameSelection.toggleVisibility(enabled)
    }

}
