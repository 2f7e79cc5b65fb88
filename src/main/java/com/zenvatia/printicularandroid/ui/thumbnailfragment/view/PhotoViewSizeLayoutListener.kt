/*
 * One-shot layout listener that fits the photo and text image views into a frame preview by
 * setting ConstraintLayout margins and, for the photo, an aspect ratio. It orients the product's
 * pixel size to match the frame and converts page or frame units into preview pixels using the
 * frame image view's size. With a template page, it lays each view over the page's first image and
 * text regions. Without one, it insets the photo by the border on all sides.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import kotlin.math.max

class PhotoViewSizeLayoutListener(
    private val frameWidth: Int,
    private val frameHeight: Int,
    private val product: IProduct,
    private val variantPage: ProductTemplatePage?,
    private val borderSize: Int,
    private val holder: ThumbnailViewHolder,

    ) : View.OnLayoutChangeListener
{
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    )
    {
        // Unregistering first makes this run once per registration, so later layouts, including
        // those caused by the param changes below, do not repeat it.
        v.removeOnLayoutChangeListener(this)

        // The product size is oriented like the frame. A landscape or square frame takes the
        // longer side as width: an 1800x1200 product in a 300x200 frame stays 1800x1200, and in a
        // 200x300 frame it becomes 1200x1800. Missing sizes count as 0.
        val productPixelWidth = if (frameWidth >= frameHeight)
        {
            Math.max(
                (product.getPixelWidth(true) ?: 0).toDouble(),
                (product.getPixelHeight(true) ?: 0).toDouble()
            )
        }
        else
        {
            Math.min(
                (product.getPixelWidth(true) ?: 0).toDouble(),
                (product.getPixelHeight(true) ?: 0).toDouble()
            )
        }
        val productPixelHeight = if (frameWidth >= frameHeight)
        {
            Math.min(
                (product.getPixelWidth(true) ?: 0).toDouble(),
                (product.getPixelHeight(true) ?: 0).toDouble()
            )
        }
        else
        {
            Math.max(
                (product.getPixelWidth(true) ?: 0).toDouble(),
                (product.getPixelHeight(true) ?: 0).toDouble()
            )
        }

        // Product pixels per frame unit on each axis. With 1800x1200 in 300x200, both are 6.
        val relativeWidthScale = productPixelWidth / frameWidth.toDouble()

        val relativeHeightScale = productPixelHeight / frameHeight.toDouble()

        val imageRegion =
            variantPage?.productTemplateImageRegions?.firstOrNull()

        // Scale the frame up to product pixels when the image region is offset beyond the border
        val scaleToMeerkatValue = if (borderSize > 0 && ((imageRegion?.x?.compareTo(borderSize) ?: 0) > 0 || (imageRegion?.y?.compareTo(
                borderSize
            ) ?: 0) > 0)
        )
        {
            // The larger scale is used, so the scaled frame reaches the product size on both axes.
            // In the example above this is 6.
            max(relativeWidthScale, relativeHeightScale)
        }
        else
        {
            // Border is zero or less, or the region's x and y (missing ones counted as 0) do not
            // exceed it, so frame units stay unscaled.
            1.0
        }

        // Frame size in the units of scaleToMeerkatValue. These are used only for the centring
        // offsets below.
        val frameHeightF = frameHeight * scaleToMeerkatValue
        val frameWidthF = frameWidth * scaleToMeerkatValue

        val previewWidth = holder.frameImageView.width.toDouble()
        val previewHeight = holder.frameImageView.height.toDouble()

        // dominant axis conversion frame -> image view
        val widthRatio = previewWidth / frameWidth.toDouble()
        val heightRatio = previewHeight / frameHeight.toDouble()
        // The larger ratio is used. A 600x300 view over a 300x200 frame gives ratios 2 and 1.5, so
        // one frame unit becomes 2 preview pixels.
        val previewToPagePixelScale = max(widthRatio, heightRatio)

        if (variantPage != null)
        {
            val widthOffset: Double
            val heightOffset: Double

            if (imageRegion != null)
            {
                // Center the product inside the scaled frame
                if (borderSize > 0 && imageRegion.x!! > borderSize && imageRegion.y!! > borderSize)
                {
                    // This branch runs only when both x and y exceed the border. The offset is
                    // half the gap between the scaled frame and the product. A 300x200 frame
                    // scaled by 6 equals an 1800x1200 product, so both offsets are 0.
                    widthOffset = (frameWidthF - productPixelWidth) / 2
                    heightOffset = (frameHeightF - productPixelHeight) / 2
                }
                else
                {
                    widthOffset = 0.0
                    heightOffset = 0.0
                }

                // Margins in frame units, converted to image view units
                val photoPreviewLayoutLeftMargin =
                    (imageRegion.x!! * scaleToMeerkatValue) * previewToPagePixelScale + (borderSize - widthOffset) * previewToPagePixelScale
                // Each margin is the region's distance from that page edge, plus the border less
                // the offset, in preview pixels. For example, x 50, border 10, scale 1, offset 0
                // and preview scale 2 give a left margin of 120 px.
                val photoPreviewLayoutTopMargin =
                    (imageRegion.y!! * scaleToMeerkatValue) * previewToPagePixelScale + (borderSize - heightOffset) * previewToPagePixelScale
                // The right and bottom distances are whatever is left of the page after the
                // region's position and size.
                val photoPreviewLayoutRightMargin =
                    (variantPage.width.toDouble() - imageRegion.width!! - imageRegion.x!!) * scaleToMeerkatValue * previewToPagePixelScale + (borderSize - widthOffset) * previewToPagePixelScale
                val photoPreviewLayoutBottomMargin =
                    (variantPage.height.toDouble() - imageRegion.height!! - imageRegion.y!!) * scaleToMeerkatValue * previewToPagePixelScale + (borderSize - heightOffset) * previewToPagePixelScale

                // The ratio string uses the region's width and height, so the photo view keeps the
                // region's aspect ratio.
                val previewRatio = "${imageRegion.width}:${imageRegion.height}"

                val photoImageViewLayoutParams =
                    holder.photoImageView.layoutParams
                (photoImageViewLayoutParams as? ConstraintLayout.LayoutParams)?.apply()
                {
                    dimensionRatio = previewRatio
                    leftMargin = photoPreviewLayoutLeftMargin.toInt()
                    topMargin = photoPreviewLayoutTopMargin.toInt()
                    rightMargin = photoPreviewLayoutRightMargin.toInt()
                    bottomMargin = photoPreviewLayoutBottomMargin.toInt()
                }
                // Reassigning the params requests a new layout, so the changed margins and ratio
                // take effect.
                holder.photoImageView.layoutParams = photoImageViewLayoutParams
            }
            else
            {
                // No image region means no centring offset for the text margins below.
                widthOffset = 0.0
                heightOffset = 0.0
            }

            // The text view uses the same margin formula against the first text region, and reuses
            // the offsets chosen for the photo.
            val textRegion =
                variantPage.productTemplateTextRegions?.firstOrNull()

            if (textRegion != null)
            {
                val textPreviewLayoutLeftMargin =
                    (textRegion.x!! * scaleToMeerkatValue) * previewToPagePixelScale + (borderSize - widthOffset) * previewToPagePixelScale
                val textPreviewLayoutTopMargin =
                    (textRegion.y!! * scaleToMeerkatValue) * previewToPagePixelScale + (borderSize - heightOffset) * previewToPagePixelScale
                val textPreviewLayoutRightMargin =
                    (variantPage.width.toDouble() - textRegion.width!! - textRegion.x!!) * scaleToMeerkatValue * previewToPagePixelScale + (borderSize - widthOffset) * previewToPagePixelScale
                val textPreviewLayoutBottomMargin =
                    (variantPage.height.toDouble() - textRegion.height!! - textRegion.y!!) * scaleToMeerkatValue * previewToPagePixelScale + (borderSize - heightOffset) * previewToPagePixelScale

                // Unlike the photo view, these params are cast directly, so the text view must sit
                // in a ConstraintLayout.
                val textImageViewLayoutParams =
                    holder.textImageView.layoutParams as ConstraintLayout.LayoutParams
                textImageViewLayoutParams.apply()
                {
                    leftMargin = textPreviewLayoutLeftMargin.toInt()
                    topMargin = textPreviewLayoutTopMargin.toInt()
                    rightMargin = textPreviewLayoutRightMargin.toInt()
                    bottomMargin = textPreviewLayoutBottomMargin.toInt()
                }
                holder.textImageView.layoutParams = textImageViewLayoutParams
            }
        }
        else
        {
            // The "W," prefix makes ConstraintLayout derive the width from the height at the
            // product's width:height ratio. Missing sizes give "0:0".
            val photoPreviewRatio = "W, ${product.getPixelWidth(false) ?: 0}:${product.getPixelHeight(false) ?: 0}"

            // The photo gets the same inset on all four sides: the border in preview pixels. A
            // border of 10 at preview scale 2 gives 20 px.
            val photoMargins = previewToPagePixelScale * borderSize

            val photoImageViewLayoutParams =
                holder.photoImageView.layoutParams
            (photoImageViewLayoutParams as? ConstraintLayout.LayoutParams)?.apply()
            {
                dimensionRatio = photoPreviewRatio
                leftMargin = photoMargins.toInt()
                topMargin = photoMargins.toInt()
                rightMargin = photoMargins.toInt()
                bottomMargin = photoMargins.toInt()
            }
            holder.photoImageView.layoutParams = photoImageViewLayoutParams
        }
    }
}
