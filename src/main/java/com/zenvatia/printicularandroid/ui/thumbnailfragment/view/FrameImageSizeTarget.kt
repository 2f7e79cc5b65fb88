/*
 * Glide target that shows a loaded drawable in the holder's frame image view through a matrix. The
 * drawable is scaled by comparing the photo book cover size with the cover's display area. It is
 * then shifted left and up by the display area's offset, converted to view pixels. The matrix is
 * assigned before the drawable, so the image is first drawn already positioned.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.view

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.galvaren.printicularsdk.model.jsonapi.base.IDisplayInformation
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

class FrameImageSizeTarget(
    private val product: IProduct,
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

        val frameMetaData: IDisplayInformation? =
            product.productMetaData?.photoBookMetaData?.cover?.displayInformation

        val cover = product.productMetaData?.photoBookMetaData?.cover

        val coverWidth: Double = cover?.width ?: 0.0
        val coverHeight: Double = cover?.height ?: 0.0

        val frameMetaDataWidth: Double = frameMetaData?.width ?: 0.0
        val frameMetaDataHeight: Double = frameMetaData?.height ?: 0.0

        val ratioX = coverWidth.toFloat() / frameMetaDataWidth.toFloat()
        val ratioY = coverHeight.toFloat() / frameMetaDataHeight.toFloat()
        // The smaller ratio keeps both axes within bounds. For example, a 1200x900 cover over a
        // 600x600 display area gives ratios 2 and 1.5, so the scale is 1.5.
        val fillScale = Math.min(ratioX, ratioY)

        val viewWidth = holder.frameImageView.measuredWidth
        val viewHeight = holder.frameImageView.measuredHeight

        // View pixels per display-area unit. A view measured 300 px wide over a 600-wide area
        // gives 0.5, so an x offset of 40 shifts the image 20 px left.
        val widthRatio = viewWidth / frameMetaDataWidth
        val heightRatio = viewHeight / frameMetaDataHeight

        val layoutWidthAddition = widthRatio * (frameMetaData?.x ?: 0.0)
        val layoutHeightAddition = heightRatio * (frameMetaData?.y ?: 0.0)

        val positioningMatrix = Matrix()
        positioningMatrix.postScale(fillScale, fillScale)
        positioningMatrix.postTranslate(
            -layoutWidthAddition.toFloat(),
            -layoutHeightAddition.toFloat()
        )
        holder.frameImageView.imageMatrix = positioningMatrix

        holder.frameImageView.setImageDrawable(resource)
    }
}
