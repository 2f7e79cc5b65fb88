package com.zenvatia.printicularandroid.ui.thumbnailfragment.view

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant

/**
 * Glide target that scales and offsets the page image so only the template's image region fills
 * the frame view.
 */
class FrameImageRegionTarget(
    private val variant: ProductTemplateVariant,
    private val imageRegion: ProductTemplateImageRegion,
    private val holder: ThumbnailViewHolder,
    view: ImageView
) :
    DrawableImageViewTarget(view)
{
    override fun setResource(resource: Drawable?)
    {
        super.setResource(resource)

        if (resource == null)
        {
            return
        }

        // The first page is treated as the cover; with no pages the base class result is kept
        // unchanged.
        val coverPage = variant.pages.firstOrNull()

        if (coverPage == null)
        {
            return
        }

        // Width of the full page bitmap in pixels
        val originalPhotoBitmapSize = resource.bounds.width().toDouble()

        /**
         * The image region values of the page are in page pixels, so the bitmap is scaled to
         * match the page width. The same factor scales the region's size and position.
         */
        val scaleFactor = originalPhotoBitmapSize / coverPage.width.toLong().toDouble()

        // Region size scaled into bitmap pixels
        val pictureRectangleWidth = imageRegion.width!!.toDouble() * scaleFactor
        val pictureRectangleHeight = imageRegion.height!!.toDouble() * scaleFactor

        // Scale that fits the region into the image view
        val fillScale =
            Math.min(
                (holder.frameImageView.width.toDouble() / pictureRectangleWidth),
                (holder.frameImageView.height.toDouble() / pictureRectangleHeight)
            )
                .toFloat()

        // Maps page pixels straight to view pixels, for example 0.5 page-to-bitmap times 2.0 fit
        // gives 1.0.
        val otherPhotoWorkingScale = scaleFactor * fillScale

        // Region offset in image view pixels
        val layoutWidthAddition = otherPhotoWorkingScale * imageRegion.x!!

        val layoutHeightAddition = otherPhotoWorkingScale * imageRegion.y!!

        val positioningMatrix = Matrix()
        // Scale is applied before translate, so the translation stays in view pixels.
        positioningMatrix.postScale(fillScale, fillScale)
        positioningMatrix.postTranslate(-layoutWidthAddition.toFloat(), -layoutHeightAddition.toFloat())
        holder.frameImageView.imageMatrix = positioningMatrix

        holder.frameImageView.setImageDrawable(resource)
    }
}
