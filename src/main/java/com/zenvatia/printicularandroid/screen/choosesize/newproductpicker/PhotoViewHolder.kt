/*
 * Renders one photo card in a RecyclerView list. It sizes the photo views to the product's aspect
 * ratio or a frame's ratio with ConstraintSet, then loads the photo with Glide in one of several
 * modes: center crop with wrap trimming, a given crop matrix, a crop matrix drawn onto white for
 * wrapped products, a fixed image, or inside a frame's window. Two image views share the photo
 * slot, photoImageView and photoShadowImageView, and showNormalThumbnail shows exactly one of
 * them. Loads are posted or wait for a layout pass so that measured sizes are known. The remaining
 * methods toggle the crop and preview icons, click handlers and warning text.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPhotoNewBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.choosesize.PhotoListener
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import timber.log.Timber

class PhotoViewHolder(binding: ItemPhotoNewBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set to the last product's "width|height" key, for example "8|10"; it is assigned only in
     * showNormalThumbnail.
     */
    var lastProductShownSizeString: String? = null
    /**
     * Holds only the center-crop request from showThumbnail, so that request can be cleared before
     * a new one starts and a recycled holder never receives the previous photo's bitmap.
     */
    private var thumbnailTarget: CustomTarget<Bitmap>? = null
    val photoImageView = binding.photoViewLayout.ivPhoto
    val photoShadowImageView = binding.photoViewLayout.ivPhotoShadow
    val cropIconImageView = binding.photoViewLayout.ivCropIcon
    val previewIconImageView = binding.photoViewLayout.ivPreviewIcon
    val recyclerView = binding.rvSize
    val constraintLayout = binding.photoViewLayout.root
    val frameImageView = binding.photoViewLayout.ivFrame
    val warningTextView = binding.photoViewLayout.warningTextView

    init {
        // A tap triggers the long click, which shows the tooltip text set by
        // showResolutionWarningMessage or showFacesCroppedWarningMessage.
        warningTextView.setOnClickListener { warningTextView.performLongClick() }
    }

    /**
     * Applies no transformation and uses the caller's target, so the crop matrices used by the
     * auto-crop paths act on the bitmap exactly as Glide delivers it.
     */
    fun getPhotoBitmap(uri: Uri, bitmapTarget: CustomTarget<Bitmap>) {
        GlideApp.with(itemView.context)
            .asBitmap()
            .load(uri)
            .dontTransform()
            .into(bitmapTarget)
    }

    /**
     * The shadow flag picks which of the two photo views becomes visible and receives the image;
     * the other is made INVISIBLE, so it still keeps its layout space.
     */
    fun showNormalThumbnail(uri: Uri, product: Product, useShadowImageView: Boolean, autoCropMatrix: Matrix? = null) {
        val imageView: ImageView
        if (useShadowImageView) {
            photoImageView.visibility = View.INVISIBLE
            photoShadowImageView.visibility = View.VISIBLE
            imageView = photoShadowImageView
        } else {
            photoImageView.visibility = View.VISIBLE
            photoShadowImageView.visibility = View.INVISIBLE
            imageView = photoImageView
        }
        val productSizeString: String = "${product.width}|${product.height}"
        if (lastProductShownSizeString != productSizeString) {
            lastProductShownSizeString = productSizeString
        }
        // With no matrix the photo is center cropped; with a matrix, a product with positive wrap
        // is drawn onto white, and any other product uses the matrix directly.
        if (autoCropMatrix == null) {
            showThumbnail(imageView, uri, product)
        } else if (product.wrap > 0) {
            showThumbnailAutoCropWithWrap(imageView, uri, autoCropMatrix)
        } else {
            showThumbnailAutoCrop(imageView, uri, autoCropMatrix)
        }
    }

    /**
     * Runs inside post so the view has been measured. Example: view 300x400, product pixels
     * 2400x3000, wrap 150; the shorter sides give 300/2400 = 0.125, so the wrap becomes 18 view
     * pixels (18.75 truncated). The request is then 336x436 and is trimmed back to 300x400.
     */
    private fun showThumbnail(imageView: ImageView, uri: Uri, product: Product) {
        Timber.d("Setting Scale Type: Center Crop")
        imageView.scaleType = ScaleType.CENTER_CROP
        imageView.post {
            val glideRequests = GlideApp.with(itemView.context)
            // The shorter side of the view is compared with the shorter side of the product, so
            // the wrap scales by a single factor in both directions.
            val workingThumbSize = if (imageView.measuredHeight < imageView.measuredWidth) {
                imageView.measuredHeight
            } else {
                imageView.measuredWidth
            }
            val defaultThumbSize = if (product.pixelHeight < product.pixelWidth) {
                product.pixelHeight
            } else {
                product.pixelWidth
            }
            // Scale the product's wrap from product pixels to view pixels
            val wrap = (product.wrap * (workingThumbSize.toDouble() / defaultThumbSize.toDouble())).toInt()
            val thumbWidth = imageView.measuredWidth + (wrap * 2)
            val thumbHeight = imageView.measuredHeight + (wrap * 2)
            // Cancels the previous request before this holder's view is reused for another load.
            thumbnailTarget?.let { glideRequests.clear(it) }
            thumbnailTarget = glideRequests.asBitmap()
                .load(uri)
                .override(thumbWidth, thumbHeight)
                .centerCrop()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        var bitmap = resource
                        // Glide's override plus centerCrop delivers exactly thumbWidth x
                        // thumbHeight, so removing wrap from every edge leaves a bitmap of the
                        // view's size with the wrap margin cut off.
                        if (wrap > 0) {
                            bitmap = Bitmap.createBitmap(resource, wrap, wrap, resource.width - (wrap * 2), resource.height - (wrap * 2))
                        }
                        imageView.setImageBitmap(bitmap)
                    }

                    // Swaps in the placeholder when Glide clears the request, so the view stops
                    // drawing a bitmap that Glide may reuse.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        imageView.setImageDrawable(placeholder)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        imageView.setImageDrawable(errorDrawable)
                    }
                })
        }
    }

    /**
     * The matrix is set before the bitmap arrives, and the MATRIX scale type makes the view draw
     * the bitmap through it, so the crop is decided entirely by autoCropMatrix.
     */
    private fun showThumbnailAutoCrop(imageView: ImageView, uri: Uri, autoCropMatrix: Matrix) {
        Timber.d("Setting Scale Type: Matrix")
        imageView.scaleType = ScaleType.MATRIX
        imageView.imageMatrix = autoCropMatrix
        imageView.post {
            getPhotoBitmap(uri, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    imageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    imageView.setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    imageView.setImageDrawable(errorDrawable)
                }
            })
        }
    }

    /**
     * Draws the photo through the crop matrix onto a white bitmap the size of the view, then loads
     * that composite into the view. Any part of the view that the matrix leaves uncovered shows
     * white.
     */
    private fun showThumbnailAutoCropWithWrap(imageView: ImageView, uri: Uri, autoCropMatrix: Matrix) {
        Timber.d("Setting Scale Type: Center Crop")
        imageView.scaleType = ScaleType.CENTER_CROP
        imageView.post {
            getPhotoBitmap(uri, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Read when the photo arrives, so the composite matches the view's size at
                    // that moment.
                    val thumbWidth = imageView.measuredWidth
                    val thumbHeight = imageView.measuredHeight
                    // White background the size of the view, with the photo drawn through the crop matrix
                    val workingBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                    workingBitmap.setPixel(0, 0, Color.WHITE)
                    // Scaling a single white pixel up to the view's size gives the white base that
                    // the photo is drawn over.
                    var scaledBitmap = Bitmap.createScaledBitmap(workingBitmap, thumbWidth, thumbHeight, true)
                    val canvas = Canvas(scaledBitmap)
                    canvas.drawBitmap(resource, autoCropMatrix, null)
                    val overlayTarget = object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            imageView.setImageBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            imageView.setImageDrawable(placeholder)
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            imageView.setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            imageView.setImageDrawable(errorDrawable)
                        }
                    }
                    // The composite is passed back through Glide unchanged, with dontTransform, so
                    // it reaches the view through the same target callbacks as the other paths.
                    GlideApp.with(itemView.context)
                        .asBitmap()
                        .load(scaledBitmap)
                        .dontTransform()
                        .into(overlayTarget)
                }

                // Only clearing is handled on the outer target; a start or failure of the source
                // photo load leaves the view's current drawable as it is.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
            })
        }
    }

    /**
     * Shows the original photo as is, scaled to fit inside the view, with the shadow view hidden;
     * a tap opens the photo through the listener.
     */
    fun showFixedImageThumbnail(orderItem: OrderItem, photoListener: PhotoListener) {
        photoImageView.visibility = View.VISIBLE
        photoShadowImageView.visibility = View.INVISIBLE
        photoImageView.scaleType = ScaleType.FIT_CENTER
        val glideRequests = GlideApp.with(itemView.context)
        val fixedImageUri = orderItem.originalPhoto.uri
        glideRequests.load(fixedImageUri).into(photoImageView)
        photoImageView.setOnClickListener { photoListener.viewPhoto(orderItem) }
    }

    /**
     * Does nothing when no suitable frame exists. Otherwise it hides the photo, gives the frame
     * view the frame's ratio and loads the frame image. Once the frame view has a non-zero size,
     * setThumbnailImageViewWindowAndDisplay insets the photo into the frame's window.
     */
    fun showThumbnailWithFrame(product: Product, uri: Uri, orderItem: OrderItem) {
        val suitableFrame = ProductUtils.getSuitableFrame(orderItem.photo, product)
        if (suitableFrame != null) {
            photoImageView.visibility = View.INVISIBLE
            photoShadowImageView.scaleType = ScaleType.FIT_CENTER
            val productImageFrame = suitableFrame.productImageFrame
            setFrameSize(productImageFrame)
            val glideRequests = GlideApp.with(itemView.context)
            glideRequests.load(suitableFrame.url).into(frameImageView)
            frameImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout passes before the frame view has a size are ignored; the listener
                    // removes itself on the first measured pass, so the photo is positioned only
                    // once.
                    if (frameImageView.measuredWidth > 0 && frameImageView.measuredHeight > 0) {
                        frameImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setThumbnailImageViewWindowAndDisplay(uri, productImageFrame, product)
                    }
                }
            })
        }
    }

    /**
     * Scales the window's pixel offsets by the frame view's size. Example: frame 1000x1200 shown
     * at 500x600 gives a zoom of 0.5 both ways; a window at 100,150 sized 800x900 gives margins of
     * left 50, top 75, right 50 and bottom 75.
     */
    private fun setThumbnailImageViewWindowAndDisplay(uri: Uri, productFrame: ProductImageFrame, product: Product) {
        val xZoom = frameImageView.width.toDouble() / productFrame.width.toDouble()
        val yZoom = frameImageView.height.toDouble() / productFrame.height.toDouble()
        val window = productFrame.window
        val leftMargin = window.x * xZoom
        val topMargin = window.y * yZoom
        val rightMargin = (productFrame.width - window.x - window.width) * xZoom
        val bottomMargin = (productFrame.height - window.y - window.height) * yZoom
        val params = photoImageView.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = leftMargin.toInt()
        params.topMargin = topMargin.toInt()
        params.rightMargin = rightMargin.toInt()
        params.bottomMargin = bottomMargin.toInt()
        photoImageView.layoutParams = params
        // The new margins take effect only after a layout pass. Once the photo view is measured,
        // the listener removes itself and loads the photo center cropped with no matrix, which
        // also makes photoImageView visible again.
        photoImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (photoImageView.measuredWidth > 0 && photoImageView.measuredHeight > 0) {
                    photoImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    showNormalThumbnail(uri, product, false)
                }
            }
        })
    }

    /**
     * The constraints are cloned from the inner layout's XML each time, so applying them restores
     * every other constraint, including photo ratios set by setViewSize, and changes only the
     * frame view's ratio. "W, w:h" derives the width from the height; for example, a 1000x1200
     * frame gives "W, 1000:1200".
     */
    fun setFrameSize(frame: ProductImageFrame) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(itemView.context, R.layout.item_photo_new_inner)
        val width = frame.width
        val height = frame.height
        constraintSet.setDimensionRatio(R.id.ivFrame, "W, $width:$height")
        // Animates the constraint change instead of jumping to the new sizes.
        TransitionManager.beginDelayedTransition(constraintLayout)
        constraintSet.applyTo(constraintLayout)
    }

    fun showResolutionWarningMessage() {
        // Finishes any running layout transition first, so the warning appears at once in its
        // final layout.
        TransitionManager.endTransitions(constraintLayout)
        warningTextView.setText(R.string.low_res_alert)
        TooltipCompat.setTooltipText(warningTextView, itemView.context.getString(R.string.resolution_too_low_warning))
        warningTextView.visibility = View.VISIBLE
    }

    fun showFacesCroppedWarningMessage() {
        TransitionManager.endTransitions(constraintLayout)
        TooltipCompat.setTooltipText(warningTextView, itemView.context.getString(R.string.faces_cropped_warning))
        warningTextView.setText(R.string.faces_cropped_alert)
        warningTextView.visibility = View.VISIBLE
    }

    fun hideWarning() {
        warningTextView.visibility = View.GONE
    }

    /**
     * Sets the same ratio on both photo views, so whichever one is visible has the product's
     * shape.
     */
    fun setViewSize(orderItem: OrderItem, product: Product) {
        val productRatioString: String
        // Ordinary photo items take their ratio from the product. Orientation comes from the line
        // item's stored isVertical when one exists. Otherwise a square photo follows the product's
        // wrapped dimensions, and any other photo is portrait unless it is landscape; for example,
        // 3000x2000 gives landscape.
        if (!orderItem.isProductOrderItem) {
            val imageSizeCalculator = ImageSizeCalculator()
            val photo = imageSizeCalculator.getPhotoFromOrderItem(orderItem, product)
            val lineItem = OrderHelper.gatherLineItem(orderItem, product)
            val isPortrait: Boolean
            if (lineItem != null && lineItem.isVertical != null) {
                isPortrait = lineItem.isVertical
            } else {
                isPortrait = if (imageSizeCalculator.isSquarePhoto(photo)) {
                    product.pixelHeightWithWraps > product.pixelWidthWithWraps
                } else {
                    !imageSizeCalculator.isLandscapePhoto(photo)
                }
            }
            productRatioString = imageSizeCalculator.getProductRatioAsString(product, isPortrait)
        } else {
            val photo = orderItem.photo
            val photoWidth = photo.width
            val photoHeight = photo.height
            productRatioString = "W, $photoWidth:$photoHeight"
        }
        val constraintSet = ConstraintSet()
        constraintSet.clone(itemView.context, R.layout.item_photo_new_inner)
        constraintSet.setDimensionRatio(R.id.ivPhoto, productRatioString)
        constraintSet.setDimensionRatio(R.id.ivPhotoShadow, productRatioString)
        TransitionManager.beginDelayedTransition(constraintLayout)
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Cropping is off when the remote setting disables it or the item is a designer print;
     * otherwise both photo views get the same listener, since either one may be the visible view.
     */
    fun enableCropping(orderItem: OrderItem, product: Product, photoListener: PhotoListener) {
        if (FirebaseSettings.isCroppingOff(itemView.context) || orderItem.isDesignerPrint) {
            disableCropping()
        } else {
            cropIconImageView.visibility = View.VISIBLE
            val clickListener = View.OnClickListener {
                // Reuses the line item for this product or creates one. The index passed on is its
                // position in orderItem.lineItems, or -1 if the list does not contain it.
                var lineItem = OrderHelper.gatherLineItem(orderItem, product)
                if (lineItem == null) {
                    lineItem = OrderHelper.addNewLineItem(orderItem, product)
                }
                val index = orderItem.lineItems.indexOf(lineItem)
                photoListener.editPhoto(orderItem, index)
            }
            photoImageView.setOnClickListener(clickListener)
            photoShadowImageView.setOnClickListener(clickListener)
        }
    }

    fun disableCropping() {
        cropIconImageView.visibility = View.GONE
        photoImageView.setOnClickListener(null)
        photoShadowImageView.setOnClickListener(null)
    }

    /**
     * Replaces any crop listener on photoImageView, but not on photoShadowImageView. The list
     * position is passed as the extra, and FLAG_ACTIVITY_NO_HISTORY keeps the preview activity off
     * the back stack once the user leaves it.
     */
    fun enablePreview() {
        previewIconImageView.visibility = View.VISIBLE
        photoImageView.setOnClickListener {
            val intent = Intent(photoImageView.context, ZoomedCartActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            intent.putExtra("com.galvaren.printicular.imagelocation", adapterPosition)
            photoImageView.context.startActivity(intent)
        }
    }

    /**
     * Clears both views' listeners, which also removes any listeners set by enableCropping.
     */
    fun disablePreview() {
        previewIconImageView.visibility = View.GONE
        photoImageView.setOnClickListener(null)
        photoShadowImageView.setOnClickListener(null)
    }

    /**
     * Clearing the drawables lets a recycled holder start empty instead of showing the previous
     * item's image or frame.
     */
    fun resetCanvasThumbnail() {
        photoShadowImageView.setImageDrawable(null)
    }

    fun resetThumbnail() {
        photoImageView.setImageDrawable(null)
    }

    fun resetFrame() {
        frameImageView.setImageDrawable(null)
    }
}
