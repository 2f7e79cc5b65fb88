/*
 * Shows one product thumbnail as stacked image views inside a ConstraintLayout: the photo, an
 * optional book frame, a frame image and a text bitmap, plus overlay, selection and warning views.
 * setUpView builds a Presenter from FirebaseSettings flags and hands it this view, and the
 * presenter then drives the setPhotoViewSize, setMainImage, setFrameImage and setText variants.
 * Those variants size views by dimension ratios and margins and load images through Glide. A
 * finished photo load normally calls the presenter's setUpOverlay and handleText and the stored
 * doOnLoadFinished callback. Once enableCropping has run, the shared imageViewManipulationListener
 * receives later photo matrices and the rotate, flip and reset calls, and setUpView must run
 * before any method that reaches the lateinit presenter.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.base.IBorder
import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame
import com.galvaren.printicularsdk.model.jsonapi.base.IWindow
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateTextRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ViewThumbnailDisplayBinding
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.ui.cropingsupport.CanvasOverlayView
import com.zenvatia.printicularandroid.ui.cropingsupport.ImageViewManipulationListener
import com.zenvatia.printicularandroid.ui.cropingsupport.toBitmap
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.ThumbnailViewContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.DisplayType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextAlignment
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ViewSize
import com.zenvatia.printicularandroid.ui.thumbnailfragment.presenter.Presenter
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

/**
 * View-contract implementation over one inflated binding. selectionListener receives the region
 * found when the selection view is tapped, and drawFrameImage is only passed on to the Presenter
 * built in initPresenter.
 */
class ThumbnailViewHolder(
    binding: ViewThumbnailDisplayBinding,
    var selectionListener: DesignActionListeners.SelectionListener? = null,
    private val drawFrameImage: Boolean = true
) : ThumbnailViewContract.View {

    companion object {
        private const val DEFAULT_DELAY = 50L
        /**
         * Longest press, in milliseconds, between ACTION_DOWN and ACTION_UP that
         * enableSelectionListener still treats as a tap; a 250 ms press selects nothing.
         */
        private const val CLICK_THRESHOLD = 200L
        /**
         * Share of the text view height that laid-out text may fill. With a 200 px tall view, a
         * layout up to 180 px is drawn, and anything taller counts as breaching the bounds.
         */
        private const val HEIGHT_THRESHOLD = 0.9
    }

    private val layout: ConstraintLayout = binding.root
    private val shadowView: View = binding.backgroundShadow
    internal val photoImageView: ImageView = binding.ivPhoto
    internal val bookFrameImageView: ImageView = binding.ivBookFrame
    internal val frameImageView: ImageView = binding.ivFrame
    internal val textImageView: ImageView = binding.ivText
    private val clAddPhoto: ConstraintLayout = binding.clAddPhoto
    private val canvasOverlayView: CanvasOverlayView = binding.canvasOverlay
    private val previewIcon: TextView = binding.textViewPreview
    private val cropIcon: TextView = binding.textViewCrop
    private val warningView: TextView = binding.warningTextView
    private val selectionListenerView: SelectionListenerView = binding.selectionView
    private val progressBar: ProgressBar = binding.flProgressBar.progressBar

    /**
     * Stays null until enableCropping. While it is set, loaded photo matrices go through it
     * instead of straight to the ImageView, and the rotate, flip and reset methods act only
     * through it.
     */
    private var imageViewManipulationListener: ImageViewManipulationListener? = null
    /**
     * Created anew by initPresenter on each setUpView; any method that reads it before the first
     * setUpView throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ThumbnailViewContract.Presenter
    /**
     * Callback from the last setUpView. It runs after a photo has loaded and its matrix is
     * applied, and never after a failed load.
     */
    private var doOnLoadFinished: (() -> Unit)? = null

    /**
     * Reads the low-resolution warning and auto-crop flags for this layout's context and builds a
     * fresh AreaOfInterestDetector, so each call replaces any earlier presenter and whatever state
     * it held.
     */
    fun initPresenter() {
        val isLowResWarningEnabled = FirebaseSettings.isLowResWarningEnabled(layout.context)
        val areaOfInterestDetector = AreaOfInterestDetector()
        val isAutoCropEnabled = FirebaseSettings.isAutoCropEnabled(layout.context)
        presenter = Presenter(isLowResWarningEnabled, areaOfInterestDetector, isAutoCropEnabled, drawFrameImage)
    }

    /**
     * Entry point for each binding: replaces the presenter, stores the finish callback and lets
     * the presenter drive the view.
     */
    override fun setUpView(
        settings: ThumbnailViewSettings,
        orderItem: V2OrderItem,
        product: IProduct,
        photo: Photo?,
        doOnLoadFinished: (() -> Unit)?
    ) {
        // The presenter is rebuilt and the callback stored before presenter.setUpView, so both are
        // already in place if that call leads to an image load.
        initPresenter()
        this.doOnLoadFinished = doOnLoadFinished
        presenter.setUpView(this, settings, orderItem, product, photo)
    }

    override fun updateText(textRegionConfiguration: TextRegionConfiguration) {
        presenter.updateText(textRegionConfiguration)
    }

    /**
     * Sizes the frame view to the frame's width:height ratio and the photo view to its window's
     * ratio, then insets the photo view by the window's position inside the frame, scaled to the
     * frame view's measured size. Example: a 1000x800 frame with a window at x=100, y=50, size
     * 800x700, and a frame view measured at 500x400 gives a scale of 0.5 on both axes. The margins
     * are then left 50, top 25, right (1000-100-800)*0.5=50 and bottom (800-50-700)*0.5=25.
     */
    override fun setPhotoViewSize(frame: IProductImageFrame) {
        val ratioString = "${frame.width}:${frame.height}"
        val ratioWindowString = "${frame.window?.width}:${frame.window?.height}"

        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.setDimensionRatio(frameImageView.id, ratioString)
        constraintSet.setDimensionRatio(photoImageView.id, ratioWindowString)
        constraintSet.applyTo(layout)

        // The margins need the frame view's measured size, which is not current until layout runs
        // after the ConstraintSet change. If no finished layout is available, the same computation
        // waits for the next layout pass.
        if (!frameImageView.isLaidOut || frameImageView.isLayoutRequested) {
            frameImageView.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        p5: Int,
                        p6: Int,
                        p7: Int,
                        p8: Int
                    ) {
                        // Removed on its first call so the margins are computed once per
                        // setPhotoViewSize; left attached, it would run again on every later
                        // layout of the frame view.
                        view.removeOnLayoutChangeListener(this)
                        val newWidthScale =
                            frameImageView.measuredWidth.toDouble() / (frame.width?.toDouble() ?: 0.0)
                        val newHeightScale =
                            frameImageView.measuredHeight.toDouble() / (frame.height?.toDouble() ?: 0.0)
                        // Without a window, the scales are computed but no margin changes, so the
                        // photo view keeps the margins it already had.
                        val window = frame.window ?: return
                        val left = (window.x ?: 0.0) * newWidthScale
                        val top = (window.y ?: 0.0) * newHeightScale
                        // Right and bottom insets are what remains of the frame past the window's
                        // far edge, in frame units, before scaling to view pixels.
                        val right =
                            ((frame.width ?: 0) - (window.x ?: 0.0) - (window.width
                                ?: 0.0)) * newWidthScale
                        val bottom =
                            ((frame.height ?: 0) - (window.y ?: 0.0) - (window.height
                                ?: 0.0)) * newHeightScale

                        // Margins are truncated to whole pixels by toInt, and reassigning the
                        // params makes the view request a new layout.
                        with(photoImageView.layoutParams as ConstraintLayout.LayoutParams) {
                            leftMargin = left.toInt()
                            topMargin = top.toInt()
                            rightMargin = right.toInt()
                            bottomMargin = bottom.toInt()
                            photoImageView.layoutParams = this
                        }
                    }
                }
            )
        } else {
            // Same computation as the deferred path, run at once because the frame view already
            // has a current measured size.
            val newWidthScale = frameImageView.measuredWidth.toDouble() / (frame.width?.toDouble() ?: 0.0)
            val newHeightScale = frameImageView.measuredHeight.toDouble() / (frame.height?.toDouble() ?: 0.0)
            val window = frame.window ?: return
            val left = (window.x ?: 0.0) * newWidthScale
            val top = (window.y ?: 0.0) * newHeightScale
            val right =
                ((frame.width ?: 0) - (window.x ?: 0.0) - (window.width ?: 0.0)) * newWidthScale
            val bottom = ((frame.height ?: 0)
                - (window.y ?: 0.0)
                - (window.height ?: 0.0)) * newHeightScale

            with(photoImageView.layoutParams as ConstraintLayout.LayoutParams) {
                leftMargin = left.toInt()
                topMargin = top.toInt()
                rightMargin = right.toInt()
                bottomMargin = bottom.toInt()
                photoImageView.layoutParams = this
            }
        }
    }

    /**
     * Photo-book layout. The book frame view takes the frame's ratio, the frame view is inset to
     * the frame's window, and the photo view is placed where the variant page's first image region
     * sits on the cover. The cover display information from the product metadata gives the
     * template size and offset, which are mapped onto the window's size in pixels.
     */
    override fun setPhotoViewSize(
        frame: IProductImageFrame,
        product: IProduct,
        variantPage: ProductTemplatePage?
    ) {
        val ratioString = "${frame.width}:${frame.height}"

        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.setDimensionRatio(bookFrameImageView.id, ratioString)
        constraintSet.applyTo(layout)

        // As in the single-frame variant, the work waits for a layout pass when the book frame
        // view has no current measured size, and the listener removes itself on its first call.
        if (!bookFrameImageView.isLaidOut || bookFrameImageView.isLayoutRequested) {
            bookFrameImageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    p5: Int,
                    p6: Int,
                    p7: Int,
                    p8: Int
                ) {
                    view.removeOnLayoutChangeListener(this)

                    val newWidthScale = bookFrameImageView.measuredWidth.toDouble() / (frame.width?.toDouble() ?: 0.0)
                    val newHeightScale = bookFrameImageView.measuredHeight.toDouble() / (frame.height?.toDouble() ?: 0.0)
                    val window = frame.window ?: return
                    val left = (window.x ?: 0.0) * newWidthScale
                    val top = (window.y ?: 0.0) * newHeightScale
                    val right = ((frame.width ?: 0) - (window.x ?: 0.0) - (window.width ?: 0.0)) * newWidthScale
                    val bottom = ((frame.height ?: 0) - (window.y ?: 0.0) - (window.height ?: 0.0)) * newHeightScale

                    // Here the frame view takes the window's ratio and the window's scaled inset,
                    // which the photo view gets in the single-frame variant.
                    val ratioWindowString = "${frame.window?.width}:${frame.window?.height}"
                    with(frameImageView.layoutParams as ConstraintLayout.LayoutParams) {
                        dimensionRatio = ratioWindowString
                        leftMargin = left.toInt()
                        topMargin = top.toInt()
                        rightMargin = right.toInt()
                        bottomMargin = bottom.toInt()
                        frameImageView.layoutParams = this
                    }

                    // The cover display values default to 0.0 when the product has no photo-book
                    // metadata; the example below assumes they are present.
                    val photoBook = product.productMetaData?.photoBookMetaData
                    val display = photoBook?.cover?.displayInformation

                    val templateWidth = display?.width ?: 0.0
                    val templateHeight = display?.height ?: 0.0
                    val templateXOffset = display?.x ?: 0.0
                    val templateYOffset = display?.y ?: 0.0

                    val windowWidth = (frame.window?.width ?: 0.0) * newWidthScale
                    val windowHeight = (frame.window?.height ?: 0.0) * newHeightScale

                    // Pixels per template unit on each axis. Example: a 1200x900 book frame
                    // measured at 600x450 (scale 0.5) with a 1000x700 window gives a 500x350
                    // window in pixels. A 1000x700 cover template then yields a widthScale and
                    // heightScale of 0.5.
                    val widthScale = (windowWidth) / templateWidth
                    val heightScale = (windowHeight) / templateHeight

                    // Only the first image region of the page positions the photo; with no page or
                    // no regions, the photo view keeps its current params.
                    val imageRegion = variantPage?.productTemplateImageRegions?.firstOrNull()

                    if (imageRegion != null) {
                        // Determine how much to shift the X
                        val regionOffsetX = imageRegion.x - templateXOffset
                        val marginX = regionOffsetX * widthScale
                        // Determine how much to shift the Y
                        val regionOffsetY = imageRegion.y - templateYOffset
                        val marginY = regionOffsetY * heightScale

                        // Continuing the example with cover offset 0,0 and a 900x600 region at
                        // x=50, y=50: the left and top margins are 25, the right margin is
                        // 500-(50+900)*0.5=25 and the bottom margin is 350-(50+600)*0.5=25.
                        val imageRegionWidthDifference =
                            windowWidth - (imageRegion.x + imageRegion.width - templateXOffset) * widthScale
                        val imageRegionHeightDifference =
                            windowHeight - (imageRegion.y + imageRegion.height - templateYOffset) * heightScale

                        val ratio = "${imageRegion.width}:${imageRegion.height}"
                        // This is a safe cast: if the photo view's params are not ConstraintLayout
                        // params, nothing is changed, although the reassignment below still
                        // requests a layout.
                        with(photoImageView.layoutParams as? ConstraintLayout.LayoutParams) {
                            this?.dimensionRatio = ratio
                            this?.leftMargin = marginX.toInt()
                            this?.topMargin = marginY.toInt()
                            this?.rightMargin = imageRegionWidthDifference.toInt()
                            this?.bottomMargin = imageRegionHeightDifference.toInt()
                            photoImageView.layoutParams = photoImageView.layoutParams
                        }
                    }
                }
            })
        } else {
            // Immediate version of the listener body above, used when the book frame view is
            // already laid out.
            val newWidthScale =
                bookFrameImageView.measuredWidth.toDouble() / (frame.width?.toDouble() ?: 0.0)
            val newHeightScale =
                bookFrameImageView.measuredHeight.toDouble() / (frame.height?.toDouble() ?: 0.0)
            val window = frame.window ?: return
            val left = (window.x ?: 0.0) * newWidthScale
            val top = (window.y ?: 0.0) * newHeightScale
            val right =
                ((frame.width ?: 0) - (window.x ?: 0.0) - (window.width ?: 0.0)) * newWidthScale
            val bottom = ((frame.height
                ?: 0) - (window.y ?: 0.0) - (window.height ?: 0.0)) * newHeightScale

            val ratioWindowString = "${frame.window?.width}:${frame.window?.height}"
            with(frameImageView.layoutParams as ConstraintLayout.LayoutParams) {
                dimensionRatio = ratioWindowString
                leftMargin = left.toInt()
                topMargin = top.toInt()
                rightMargin = right.toInt()
                bottomMargin = bottom.toInt()
                frameImageView.layoutParams = this
            }

            val photoBook = product.productMetaData?.photoBookMetaData
            val display = photoBook?.cover?.displayInformation

            val templateWidth = display?.width ?: 0.0
            val templateHeight = display?.height ?: 0.0
            val templateXOffset = display?.x ?: 0.0
            val templateYOffset = display?.y ?: 0.0

            val windowWidth = (frame.window?.width ?: 0.0) * newWidthScale
            val windowHeight = (frame.window?.height ?: 0.0) * newHeightScale

            val widthScale = (windowWidth) / templateWidth
            val heightScale = (windowHeight) / templateHeight

            val imageRegion = variantPage?.productTemplateImageRegions?.firstOrNull()

            if (imageRegion != null) {
                // Determine how much to shift the X
                val regionOffsetX = imageRegion.x - templateXOffset
                val marginX = regionOffsetX * widthScale
                // Determine how much to shift the Y
                val regionOffsetY = imageRegion.y - templateYOffset
                val marginY = regionOffsetY * heightScale

                val imageRegionWidthDifference =
                    windowWidth - (imageRegion.x + imageRegion.width - templateXOffset) * widthScale
                val imageRegionHeightDifference =
                    windowHeight - (imageRegion.y + imageRegion.height - templateYOffset) * heightScale

                val ratio = "${imageRegion.width}:${imageRegion.height}"
                with(photoImageView.layoutParams as? ConstraintLayout.LayoutParams) {
                    this?.dimensionRatio = ratio
                    this?.leftMargin = marginX.toInt()
                    this?.topMargin = marginY.toInt()
                    this?.rightMargin = imageRegionWidthDifference.toInt()
                    this?.bottomMargin = imageRegionHeightDifference.toInt()
                    photoImageView.layoutParams = photoImageView.layoutParams
                }
            }
        }

    }

    /**
     * Gives the frame view and the photo view the same window width:height ratio and leaves all
     * margins as they are.
     */
    override fun setPhotoViewSize(window: IWindow) {
        val ratioString = "${window.width}:${window.height}"
        val ratioWindowString = "${window.width}:${window.height}"
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.setDimensionRatio(frameImageView.id, ratioString)
        constraintSet.setDimensionRatio(photoImageView.id, ratioWindowString)
        constraintSet.applyTo(layout)
    }

    /**
     * Sizes the frame and photo views to the product's pixel size, with the longer side chosen by
     * the photo's orientation. It also clears the photo view's margins so the photo view fills the
     * frame area.
     */
    override fun setPhotoViewSize(
        product: IProduct,
        isPhotoPortrait: Boolean,
        useWraps: Boolean
    ) {
        // Example: a product of 3000x2000 px gives "2000:3000" for a portrait photo and
        // "3000:2000" otherwise; a missing dimension counts as 0.
        val ratio = if (isPhotoPortrait) {
            val width = minOf(product.getPixelWidth(useWraps) ?: 0, product.getPixelHeight(useWraps) ?: 0)
            val height = maxOf(product.getPixelWidth(useWraps) ?: 0, product.getPixelHeight(useWraps) ?: 0)
            "$width:$height"
        } else {
            val width = maxOf(product.getPixelWidth(useWraps) ?: 0, product.getPixelHeight(useWraps) ?: 0)
            val height = minOf(product.getPixelWidth(useWraps) ?: 0, product.getPixelHeight(useWraps) ?: 0)
            "$width:$height"
        }

        with(frameImageView.layoutParams as? ConstraintLayout.LayoutParams) {
            this?.dimensionRatio = ratio
            frameImageView.layoutParams = frameImageView.layoutParams
        }

        with(photoImageView.layoutParams as? ConstraintLayout.LayoutParams) {
            this?.dimensionRatio = ratio
            this?.leftMargin = 0
            this?.topMargin = 0
            this?.rightMargin = 0
            this?.bottomMargin = 0
            photoImageView.layoutParams = photoImageView.layoutParams
        }
    }

    /**
     * Sets the frame view's ratio from the first available size source, then attaches a
     * PhotoViewSizeLayoutListener to the frame view. That listener is given the size, product,
     * page, wrap and this view.
     */
    override fun setPhotoViewSize(
        product: IProduct,
        isPhotoPortrait: Boolean,
        border: IBorder?,
        variantPage: ProductTemplatePage?
    ) {
        // Each side comes from the border if there is one, else from the variant page (truncated
        // to Int), else from the product pixel size including wraps, else 0. For example, with no
        // border and a page 2400.0 wide, the width is 2400.
        val width =
            border?.width ?: variantPage?.width?.toInt() ?: product.getPixelWidth(true) ?: 0
        val height =
            border?.height ?: variantPage?.height?.toInt() ?: product.getPixelHeight(true) ?: 0
        // The wrap comes only from the border's size, so it is 0 when no border is given.
        val wrap = border?.size ?: 0

        val ratio = "$width:$height"
        with(frameImageView.layoutParams as? ConstraintLayout.LayoutParams) {
            this?.dimensionRatio = ratio
            frameImageView.layoutParams = frameImageView.layoutParams
        }

        frameImageView.addOnLayoutChangeListener(
            PhotoViewSizeLayoutListener(
                width,
                height,
                product,
                variantPage,
                wrap,
                this
            )
        )
    }

    /**
     * Computes a width:height ratio for the image region after fitting the template to the photo's
     * orientation and trimming any part of the region that falls outside it. That one ratio is
     * applied to both the frame view and the photo view.
     */
    override fun setPhotoViewSize(
        isPhotoPortrait: Boolean,
        productTemplatePage: ProductTemplatePage?,
        productTemplateImageRegion: ProductTemplateImageRegion,
        product: IProduct,
        border: IBorder?
    ) {
        // The template size comes from the page when it has that dimension, else from the border,
        // else 0.0; each axis is chosen on its own.
        val templateWidth = when {
            productTemplatePage?.width != null -> productTemplatePage.width?.toDouble() ?: 0.0
            border != null -> border.width.toDouble()
            else -> 0.0
        }
        val templateHeight = when {
            productTemplatePage?.height != null -> productTemplatePage.height?.toDouble() ?: 0.0
            border != null -> border.height.toDouble()
            else -> 0.0
        }

        // The orientation decides which side is the width, with the shorter side as the width for
        // portrait photos. Example: a 1000x800 page gives width 800 and height 1000 when
        // isPhotoPortrait is true.
        val width: Int
        val height: Int
        if (isPhotoPortrait) {
            width = minOf(templateWidth, templateHeight).toInt()
            height = maxOf(templateWidth, templateHeight).toInt()
        } else {
            width = maxOf(templateWidth, templateHeight).toInt()
            height = minOf(templateWidth, templateHeight).toInt()
        }

        // Scale from page units to the oriented size; without a page, the divisor is the size
        // itself, so the scale is 1.0. In the example, widthScale is 800/1000=0.8 and heightScale
        // is 1000/800=1.25.
        val widthScale = width / (productTemplatePage?.width?.toDouble() ?: width.toDouble())
        val heightScale = height / (productTemplatePage?.height?.toDouble() ?: height.toDouble())

        // The larger scale wins, so the scaled template covers the oriented size on both axes; in
        // the example, adjustment is 1.25.
        var adjustment = maxOf(widthScale, heightScale)

        var xOffset = 0.0
        var yOffset = 0.0

        // With a border, adjustment grows so that the border also covers the oriented size. The
        // offsets are then half of how far the scaled border exceeds the template on each axis.
        if (border != null) {
            adjustment *= maxOf(
                width.toDouble() / border.width,
                height.toDouble() / border.height
            )
            val widthBorder = border.width * adjustment
            val heightBorder = border.height * adjustment
            xOffset = (widthBorder - templateWidth) / 2
            yOffset = (heightBorder - templateHeight) / 2
        }

        // Region size in scaled units; in the example, a region at x=100 that is 800 wide becomes
        // 1000 wide.
        var imageRegionWidth = productTemplateImageRegion.width * adjustment
        var imageRegionHeight = productTemplateImageRegion.height * adjustment

        // Each edge of the region that lies outside the oriented area is cut off. In the example,
        // the right edge at (100+800)*1.25=1125 passes the width of 800, so 1125-0-800=325 is
        // removed and the region width becomes 675.
        if (productTemplateImageRegion.x < xOffset)
            imageRegionWidth -= (xOffset - productTemplateImageRegion.x)
        if ((productTemplateImageRegion.x + productTemplateImageRegion.width) * adjustment > width)
            imageRegionWidth -=
                (productTemplateImageRegion.x + productTemplateImageRegion.width) * adjustment - xOffset - width
        if (productTemplateImageRegion.y < yOffset)
            imageRegionHeight -= (yOffset - productTemplateImageRegion.y)
        if ((productTemplateImageRegion.y + productTemplateImageRegion.height) * adjustment > height)
            imageRegionHeight -=
                (productTemplateImageRegion.y + productTemplateImageRegion.height) * adjustment - yOffset - height

        // Both sizes stay Double, so the ratio string reads like "675.0:500.0".
        val ratio = "$imageRegionWidth:$imageRegionHeight"
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.setDimensionRatio(frameImageView.id, ratio)
        constraintSet.setDimensionRatio(photoImageView.id, ratio)
        constraintSet.applyTo(layout)
    }

    override fun showAddPhotosButton() {
        clAddPhoto.visibility = View.VISIBLE
    }

    /**
     * Fixed items are shown center-cropped with no manual positioning. Other photos use MATRIX
     * scaling, so an explicit matrix (the auto-crop one or a computed cover fit) can place them.
     */
    override fun setMainImage(
        resource: String,
        autoCropMatrix: FloatArray?,
        isFixedItem: Boolean
    ) {
        clAddPhoto.visibility = View.GONE
        photoImageView.scaleType = if (isFixedItem) ImageView.ScaleType.CENTER_CROP
        else ImageView.ScaleType.MATRIX
        loadImage(resource, isFixedItem, autoCropMatrix)
    }

    /**
     * Loads the photo with Glide, shows the progress bar while it loads, and on success positions
     * the image and finishes setup. waitForLayout makes Glide wait until the view has been laid
     * out, so the measured sizes read in onResourceReady are current.
     */
    private fun loadImage(resource: String, isFixedItem: Boolean, cropMatrix: FloatArray?) {
        // Clearing first cancels any earlier load into the same view, so that load's callbacks
        // cannot later replace this photo or its matrix.
        GlideApp.with(photoImageView).clear(photoImageView)
        GlideApp.with(photoImageView)
            .load(resource)
            .into(object : DrawableImageViewTarget(photoImageView) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    progressBar.visibility = View.VISIBLE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    progressBar.visibility = View.GONE
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(resource, transition)
                    progressBar.visibility = View.GONE

                    if (!isFixedItem) {
                        val imageViewWidth = photoImageView.measuredWidth
                        val imageViewHeight = photoImageView.measuredHeight
                        val matrix = Matrix()

                        // Without a saved matrix, the photo is scaled to cover the view plus the
                        // wrap on every side, then centered on the view itself so the wrap
                        // overflows equally on each edge; a saved matrix is applied unchanged.
                        // Example: a 400x300 view, wrap 10 and a 2000x1000 photo give a 420x320
                        // target and a scale of max(0.21, 0.32)=0.32. The photo becomes 640x320
                        // and is shifted by (-120, -10).
                        if (cropMatrix == null) {
                            // The wrap counts only when the presenter says the bitmap display
                            // includes it; otherwise the fit targets the view alone.
                            val wrap = if (presenter.shouldIncludeWrapOnBitmapDisplay()) presenter.getWrap() else 0
                            val photoWidth = resource.bounds.width()
                            val photoHeight = resource.bounds.height()

                            val targetWidth = imageViewWidth + wrap * 2
                            val targetHeight = imageViewHeight + wrap * 2
                            val scale = maxOf(
                                targetWidth / photoWidth.toDouble(),
                                targetHeight / photoHeight.toDouble()
                            )

                            matrix.postScale(scale.toFloat(), scale.toFloat())
                            matrix.postTranslate(
                                ((imageViewWidth - photoWidth * scale) / 2).toFloat(),
                                ((imageViewHeight - photoHeight * scale) / 2).toFloat()
                            )
                        } else
                            matrix.setValues(cropMatrix)

                        // Which branch runs depends on whether enableCropping was called before
                        // this load finished.
                        if (imageViewManipulationListener == null)
                            photoImageView.imageMatrix = matrix
                        else
                            imageViewManipulationListener?.load(photoImageView, matrix)

                        // Touches that land on the frame view are passed to the photo view and
                        // consumed, so the photo's touch listener also receives gestures made over
                        // the frame.
                        frameImageView.setOnTouchListener { _, event ->
                            photoImageView.dispatchTouchEvent(event)
                            true
                        }
                    } else
                        disableCropping()

                    // Overlay and text are set up only after the photo is in place, and then the
                    // caller is told that loading finished. Fixed items also reach this point,
                    // after cropping is disabled.
                    presenter.setUpOverlay()
                    presenter.handleText()
                    doOnLoadFinished?.invoke()
                }
            }.waitForLayout())
    }

    /**
     * Restores a photo from a saved ImageRegionConfiguration. The saved scale and skew are
     * rescaled from the saved view-to-image ratio to this view's cover-fit scale, the saved
     * translation is scaled by webScale, and the result is shifted by the wrap.
     */
    override fun setMainImage(
        photoWidth: Int,
        photoHeight: Int,
        resource: String,
        imageRegionConfiguration: ImageRegionConfiguration
    ) {
        clAddPhoto.visibility = View.GONE
        photoImageView.scaleType = ImageView.ScaleType.MATRIX

        GlideApp.with(photoImageView).clear(photoImageView)
        GlideApp.with(photoImageView)
            .load(resource)
            .into(object : DrawableImageViewTarget(photoImageView) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    progressBar.visibility = View.VISIBLE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    progressBar.visibility = View.GONE
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(resource, transition)
                    progressBar.visibility = View.GONE

                    // A zero photo size leaves the drawable unpositioned and skips the overlay,
                    // text and doOnLoadFinished steps entirely.
                    if (photoWidth == 0 || photoHeight == 0)
                        return

                    val wrap = if (presenter.shouldIncludeWrapOnBitmapDisplay()) presenter.getWrap() else 0

                    val imageViewWidth = photoImageView.width.toFloat()
                    val imageViewHeight = photoImageView.height.toFloat()

                    // Cover-fit scale for the loaded drawable, as in loadImage, but it uses the
                    // laid-out width and height rather than the measured sizes. Example: a 400x300
                    // view, no wrap and a 2000x1000 drawable give a scale of max(0.2, 0.3)=0.3.
                    val targetWidth = imageViewWidth + wrap * 2
                    val targetHeight = imageViewHeight + wrap * 2
                    val scale = maxOf(
                        targetWidth / resource.bounds.width(),
                        targetHeight / resource.bounds.height()
                    )

                    // webScale converts saved translations from the saved view size to this
                    // target: CENTER_CROP takes the larger axis ratio, and any other display type
                    // uses the height alone. Example: a saved 200x150 view with a 400x300 target
                    // gives 2.0 either way; missing saved sizes count as 1.0.
                    val webScale = when (imageRegionConfiguration.displayType) {
                        DisplayType.CENTER_CROP
                        -> maxOf(targetWidth / (imageRegionConfiguration.viewWidth ?: 1.0f),
                            targetHeight / (imageRegionConfiguration.viewHeight ?: 1.0f))
                        else -> targetHeight / (imageRegionConfiguration.viewHeight ?: 1.0f)
                    }
                    // imageRatio compares the saved view with the saved image on the larger axis.
                    // Dividing the saved scale by it and multiplying by this view's scale
                    // expresses that scale for the current drawable. Example: a 200x150 view over
                    // a 1000x500 image gives ratios 0.2 and 0.3, so imageRatio is 0.3, and a saved
                    // scaleX of 0.3 becomes 0.3/0.3*0.3=0.3.
                    val imageWidthRatio = (imageRegionConfiguration.viewWidth ?: 1.0f) /
                            (imageRegionConfiguration.imageWidth ?: 1.0f)
                    val imageHeightRatio = (imageRegionConfiguration.viewHeight ?: 1.0f) /
                            (imageRegionConfiguration.imageHeight ?: 1.0f)
                    val imageRatio = maxOf(imageWidthRatio, imageHeightRatio)

                    // The values follow android.graphics.Matrix order: scale X, skew X, translate
                    // X, skew Y, scale Y, translate Y, then the three perspective entries, which
                    // are copied unchanged.
                    val values = floatArrayOf(
                        imageRegionConfiguration.scaleX / imageRatio * scale,
                        imageRegionConfiguration.skewX / imageRatio * scale,
                        imageRegionConfiguration.translationX * webScale,
                        imageRegionConfiguration.skewY / imageRatio * scale,
                        imageRegionConfiguration.scaleY / imageRatio * scale,
                        imageRegionConfiguration.translationY * webScale,
                        imageRegionConfiguration.perspective0,
                        imageRegionConfiguration.perspective1,
                        imageRegionConfiguration.perspective2
                    )
                    val matrix = Matrix()
                    matrix.setValues(values)
                    // Shifting by minus the wrap moves the image up and left by the wrap width, in
                    // line with a scale that was sized for the view plus two wraps.
                    matrix.postTranslate(-wrap.toFloat(), -wrap.toFloat())

                    if (imageViewManipulationListener == null)
                        photoImageView.imageMatrix = matrix
                    else
                        imageViewManipulationListener?.load(photoImageView, matrix)

                    frameImageView.setOnTouchListener { _, event ->
                        photoImageView.dispatchTouchEvent(event)
                        true
                    }

                    // Unlike in loadImage, the caller is notified here before handleText runs.
                    presenter.setUpOverlay()
                    doOnLoadFinished?.invoke()
                    presenter.handleText()
                }
            }.waitForLayout())
    }

    /**
     * Shows the book frame center-cropped, with the work posted to the view's queue so it runs
     * after pending layout. With only a border, a bitmap of white border edges is drawn. With an
     * image and a border, the loaded image is redrawn inside the border edges once it is ready.
     */
    override fun setBookFrameImage(
        resource: String?,
        border: IBorder?
    ) {
        bookFrameImageView.visibility = View.VISIBLE
        bookFrameImageView.scaleType = ImageView.ScaleType.CENTER_CROP

        bookFrameImageView.post {
            if (resource == null && border != null) {
                bookFrameImageView.setImageBitmap(drawBorderOnImage(null, border))
            } else {
                GlideApp.with(bookFrameImageView).clear(bookFrameImageView)
                GlideApp.with(bookFrameImageView)
                    .load(resource)
                    .into(object : DrawableImageViewTarget(bookFrameImageView) {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            super.onResourceReady(resource, transition)

                            // Glide has already shown the plain drawable through super. With a
                            // border, that drawable is replaced by the composed bitmap; otherwise
                            // the plain image stays.
                            if (border != null) {
                                val bitmap = drawBorderOnImage(resource, border)
                                bookFrameImageView.setImageBitmap(bitmap)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Frame image for a product, loaded after a post once Glide has a laid-out size. Placing the
     * loaded image is left to FrameImageSizeTarget, which also receives this view.
     */
    override fun setFrameImage(
        resource: String?,
        product: IProduct
    ) {
        frameImageView.visibility = View.VISIBLE
        frameImageView.scaleType = ImageView.ScaleType.MATRIX

        frameImageView.post {
            GlideApp.with(frameImageView).clear(frameImageView)
            GlideApp.with(frameImageView)
                .load(resource)
                .into(FrameImageSizeTarget(product, this, frameImageView).waitForLayout())
        }
    }

    /**
     * Border-based frame. With no image but a border, a bitmap of white border edges is drawn
     * directly; otherwise the image loads into FrameImageBorderTarget together with the border,
     * which may be null.
     */
    override fun setFrameImage(
        resource: String?,
        border: IBorder?
    ) {
        frameImageView.visibility = View.VISIBLE
        frameImageView.scaleType = ImageView.ScaleType.CENTER_CROP

        frameImageView.post {
            if (resource == null && border != null) {
                frameImageView.setImageBitmap(drawBorderOnImage(null, border))
            } else {
                GlideApp.with(frameImageView).clear(frameImageView)
                GlideApp.with(frameImageView)
                    .load(resource)
                    .into(FrameImageBorderTarget(border, this, frameImageView))
            }
        }
    }

    /**
     * Builds a bitmap in the border's proportions, sized to cover the source: the drawable's
     * bounds, or the frame view's size when there is no drawable. It draws the drawable shrunk by
     * the larger inner-to-outer ratio and centered within the wrap. White strips as thick as the
     * wrap are then painted along all four edges.
     */
    internal fun drawBorderOnImage(resource: Drawable?, border: IBorder): Bitmap {
        val borderWidth = border.width
        val borderHeight = border.height

        val scaleWidth =
            (resource?.bounds?.width() ?: frameImageView.width).toDouble() / borderWidth
        val scaleHeight =
            (resource?.bounds?.height() ?: frameImageView.height).toDouble() / borderHeight
        // The larger ratio wins, so the bitmap is at least as large as the source on both axes.
        // Example: a 1000x800 border with size 50 and a 500x500 drawable give ratios 0.5 and
        // 0.625. That makes the scale 0.625, the bitmap 625x500 and the wrap 31.25.
        val scale = maxOf(scaleWidth, scaleHeight)

        val bitmapWidth = borderWidth * scale
        val bitmapHeight = borderHeight * scale

        val wrap = scale * border.size
        val adjustedWidth = bitmapWidth - 2 * wrap
        val adjustedHeight = bitmapHeight - 2 * wrap

        val matrix = Matrix()
        if (resource != null) {
            // Continuing the example, the inner area is 562.5x437.5 and imageScale is max(0.9,
            // 0.875)=0.9. The drawable becomes 450x450 and is translated by ((562.5-450)/2+31.25,
            // (437.5-450)/2+31.25) = (87.5, 25).
            val imageScale = maxOf(adjustedWidth / bitmapWidth, adjustedHeight / bitmapHeight)

            val translateX = (adjustedWidth - resource.bounds.width() * imageScale) / 2 + wrap
            val translateY = (adjustedHeight - resource.bounds.height() * imageScale) / 2 + wrap

            matrix.postScale(
                imageScale.toFloat(),
                imageScale.toFloat()
            )
            matrix.postTranslate(
                translateX.toFloat(),
                translateY.toFloat()
            )
        }

        // A zero-sized result returns a 1x1 bitmap instead, because Bitmap.createBitmap rejects
        // zero dimensions.
        if (bitmapWidth == 0.0 || bitmapHeight == 0.0) return Bitmap.createBitmap(
            1,
            1,
            Bitmap.Config.ARGB_8888
        )

        val bitmap = Bitmap.createBitmap(
            bitmapWidth.toInt(),
            bitmapHeight.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)


        if (resource != null) {
            val resourceBitmap = resource.toBitmap()
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.isDither = true
            canvas.drawBitmap(resourceBitmap, matrix, paint)
        }

        // One white pixel, stretched without filtering, gives solid white strips of any size.
        val whiteBackgroundBitmap =
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        whiteBackgroundBitmap.setPixel(0, 0, Color.WHITE)


        // Without a wrap of at least 1 px, only the image is drawn, with no white edges. A wrap
        // below 1 px would become a 0 size in createScaledBitmap, which throws.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || wrap.toInt() <= 0)
            return bitmap

        // Top and bottom edges
        val scaledHorizontalBitmap =
            Bitmap.createScaledBitmap(
                whiteBackgroundBitmap,
                bitmapWidth.toInt(),
                wrap.toInt(),
                false
            )
        // Left and right edges
        val scaledVerticalBitmap =
            Bitmap.createScaledBitmap(
                whiteBackgroundBitmap,
                wrap.toInt(),
                bitmapHeight.toInt(),
                false
            )

        // The strips are drawn after the image, so they cover it; in the example, the wrap
        // truncates to 31 px strips on every edge.
        canvas.drawBitmap(scaledHorizontalBitmap, 0F, 0F, null)
        canvas.drawBitmap(scaledHorizontalBitmap, 0F, ((bitmapHeight - wrap).toFloat()), null)
        canvas.drawBitmap(scaledVerticalBitmap, 0F, 0F, null)
        canvas.drawBitmap(scaledVerticalBitmap, ((bitmapWidth - wrap).toFloat()), 0F, null)

        return bitmap
    }

    /**
     * Template-variant frame: the image loads into FrameImageRegionTarget with the variant and
     * image region once Glide has a laid-out size.
     */
    override fun setFrameImage(
        resource: String,
        variant: ProductTemplateVariant,
        imageRegion: ProductTemplateImageRegion
    ) {
        frameImageView.visibility = View.VISIBLE
        frameImageView.scaleType = ImageView.ScaleType.MATRIX

        frameImageView.post {
            GlideApp.with(frameImageView).clear(frameImageView)
            GlideApp.with(frameImageView)
                .load(resource)
                .into(FrameImageRegionTarget(variant, imageRegion, this, frameImageView).waitForLayout())
        }
    }

    /**
     * Marks the rectangle of the photo view, or of the text view for a text region, on the
     * selection view, relative to the frame view's position.
     */
    override fun highlightArea(
        region: ProductTemplateRegion,
        selected: Boolean,
        variant: ProductTemplateVariant,
        product: IProduct,
        border: IBorder?
    ) {
        val view = if (region is ProductTemplateTextRegion) textImageView else
            photoImageView

        // Runs 100 ms later on the frame view's queue, so the positions include any layout passes
        // that complete within that time.
        frameImageView.postDelayed({
            // View.x and View.y are relative to the view's parent, so subtracting the frame view's
            // position gives the offset from the frame's top-left. For example, a photo at x=60
            // with the frame at x=20 starts at 40.
            val x = view.x - frameImageView.x
            val y = view.y - frameImageView.y
            val right = x + view.width
            val bottom = y + view.height

            selectionListenerView.addRect(RectF(x, y, right, bottom), selected)
        }, 100L)
    }

    override fun clearSelectedRegion() {
        selectionListenerView.resetView()
    }

    /**
     * Renders the text into a bitmap the size of the text view and shows it vertically centered,
     * but only when the text fits within HEIGHT_THRESHOLD of the view's height; otherwise the view
     * keeps its previous bitmap.
     */
    override fun setText(
        textRegionSettings: TextRegionSettings,
        variant: ProductTemplateVariant
    ) {
        textImageView.post {
            val bitmapWidth = textImageView.width
            val bitmapHeight = textImageView.height

            // Before layout, the size is 0 and Bitmap.createBitmap would throw, so nothing is
            // drawn.
            if (bitmapWidth == 0 || bitmapHeight == 0) return@post

            val bitmap =
                Bitmap.createBitmap(
                    bitmapWidth,
                    bitmapHeight,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            val text = textRegionSettings.text
            val fontPath = textRegionSettings.font?.localPath
            val staticLayout = getStaticLayout(
                bitmapWidth,
                text,
                fontPath,
                presenter.getScale(variant),
                textRegionSettings.textSize,
                textRegionSettings.alignment,
                textRegionSettings.color
            )

            // Text that would not fit is not drawn at all
            if (staticLayout.height <= (textImageView.height * HEIGHT_THRESHOLD)) {
                canvas.save()
                // Vertical centering: a 200 px view with a 120 px layout is shifted down 40 px.
                // Saving and restoring the canvas keeps the translation from affecting later
                // drawing on it.
                val offsetY = (bitmapHeight - staticLayout.height) / 2
                canvas.translate(0F, offsetY.toFloat())
                staticLayout.draw(canvas)
                canvas.restore()
                textImageView.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Synchronous check that uses the same layout as setText on the text view's current size. It
     * returns true when the text would be taller than HEIGHT_THRESHOLD of the view, which is the
     * case where setText does not draw it.
     */
    override fun determineIfTextWouldBreachBounds(
        textRegionSettings: TextRegionSettings,
        variant: ProductTemplateVariant
    ): Boolean {
        val bitmapWidth = textImageView.width

        val text = textRegionSettings.text
        val fontPath = textRegionSettings.font?.localPath
        val staticLayout = getStaticLayout(
            bitmapWidth,
            text,
            fontPath,
            presenter.getScale(variant),
            textRegionSettings.textSize,
            textRegionSettings.alignment,
            textRegionSettings.color
        )

        return staticLayout.height > (textImageView.height * HEIGHT_THRESHOLD)
    }

    /**
     * Builds a StaticLayout that wraps the text to layoutWidth using the region's font, size,
     * alignment and color.
     */
    private fun getStaticLayout(
        layoutWidth: Int,
        text: String,
        fontPath: String?,
        scale: Double,
        textSize: Int,
        textAlignment: TextAlignment,
        textColor: IColor?
    ): StaticLayout {
        // A font file that cannot be loaded is logged, and the paint keeps its default typeface.
        val paint = TextPaint().apply {
            if (fontPath != null) {
                try {
                    typeface = Typeface.createFromFile(fontPath)
                } catch (exception: RuntimeException) {
                    exception.printStackTrace()
                }
            }
            isAntiAlias = true
            // The text size is divided by the presenter's scale for the variant; for example, size
            // 48 at scale 2.0 becomes 24 px.
            this.textSize = (textSize / scale).toFloat()
        }

        // RIGHT maps to ALIGN_OPPOSITE and LEFT to ALIGN_NORMAL. These are the right and left
        // edges for left-to-right text and swap for right-to-left text.
        val alignment = when (textAlignment) {
            TextAlignment.CENTER -> Layout.Alignment.ALIGN_CENTER
            TextAlignment.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
            TextAlignment.LEFT -> Layout.Alignment.ALIGN_NORMAL
        }

        // No color or no hex value gives black; a hex string that Color.parseColor cannot read
        // throws IllegalArgumentException.
        val color = textColor?.hex?.run { Color.parseColor(this) } ?: Color.BLACK
        paint.color = color

        val builder = StaticLayout.Builder.obtain(text, 0, text.length, paint, layoutWidth)
            .setAlignment(alignment)
        return builder.build()
    }

    /**
     * Posted, so the overlay is shown and given its wrap after pending layout.
     */
    override fun showCanvasOverlay(wrap: Int) {
        frameImageView.post {
            canvasOverlayView.visibility = View.VISIBLE
            canvasOverlayView.setWrap(wrap)
        }
    }

    override fun hideCanvasOverlay() {
        canvasOverlayView.visibility = View.GONE
        canvasOverlayView.reset()
    }

    override fun showFrameImage() {
        frameImageView.visibility = View.VISIBLE
    }

    override fun showBookFrameImage() {
        bookFrameImageView.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the frame view's space in the layout, so views constrained to it keep their
     * positions; getFrameBitmap still treats the frame as hidden.
     */
    override fun hideFrameImage() {
        frameImageView.visibility = View.INVISIBLE
    }

    override fun hideBookFrameImage() {
        bookFrameImageView.visibility = View.INVISIBLE
    }

    override fun showCropIcon() {
        cropIcon.visibility = View.VISIBLE
    }

    override fun hideCropIcon() {
        cropIcon.visibility = View.GONE
    }

    override fun showPreviewIcon() {
        previewIcon.visibility = View.VISIBLE
    }

    override fun hidePreviewIcon() {
        previewIcon.visibility = View.GONE
    }

    override fun showShadow() {
        shadowView.visibility = View.VISIBLE
    }

    override fun hideShadow() {
        shadowView.visibility = View.GONE
    }

    override fun setBackgroundColor(color: Int) {
        photoImageView.setBackgroundColor(color)
    }

    override fun setPhotoElevation(elevation: Float) {
        photoImageView.elevation = elevation
    }

    /**
     * Clears the frame view's margins; params that are not ConstraintLayout params are left alone.
     */
    override fun hideMargins() {
        with(frameImageView.layoutParams as? ConstraintLayout.LayoutParams) {
            this?.leftMargin = 0
            this?.topMargin = 0
            this?.rightMargin = 0
            this?.bottomMargin = 0
            frameImageView.layoutParams = frameImageView.layoutParams
        }
    }

    /**
     * Shows the selection view and turns short taps on it into region selections. The press time
     * is recorded on down, and an up within CLICK_THRESHOLD asks the presenter which region lies
     * at the tap, given the frame view's size. The result is then passed to selectionListener.
     */
    override fun enableSelectionListener() {
        selectionListenerView.visibility = View.VISIBLE
        selectionListenerView.setOnTouchListener(object : View.OnTouchListener {
            // Time of the last ACTION_DOWN in milliseconds, kept per listener instance.
            var eventTime = 0L

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        eventTime = System.currentTimeMillis()
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // A press of CLICK_THRESHOLD or longer returns false and selects nothing;
                        // every other action also returns false.
                        return if ((System.currentTimeMillis() - eventTime) < CLICK_THRESHOLD) {
                            // The tap coordinates are in the selection view's own space, while the
                            // size passed is the frame view's width and height.
                            val region = presenter.detectRegion(
                                event!!.x.toInt(), event.y.toInt(),
                                frameImageView.width, frameImageView.height
                            )
                            selectionListener?.onItemSelected(region)
                            view?.performClick()
                            return true
                        } else
                            false
                    }
                    else -> false
                }
            }
        })
    }

    override fun showText() {
        textImageView.visibility = View.VISIBLE
    }

    override fun hideText() {
        textImageView.visibility = View.GONE
    }

    /**
     * Switches touch handling from region selection to crop gestures. The selection view's
     * listener is removed, and a new ImageViewManipulationListener handles photo touches. It
     * replaces any earlier listener, and image loads that finish afterwards pass their matrix to
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun enableCropping(enableWhiteSpace: Boolean) {
        selectionListenerView.setOnTouchListener(null)
        imageViewManipulationListener =
            ImageViewManipulationListener(
                enableWhiteSpace,
                null,
                listOf(selectionListenerView)
            )
        photoImageView.setOnTouchListener(imageViewManipulationListener)
    }

    /**
     * Removes photo and frame touch handling, including the frame-to-photo forwarding set after a
     * load. imageViewManipulationListener itself is kept, so rotate, flip and reset still act on
     * the photo.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun disableCropping() {
        photoImageView.setOnTouchListener(null)
        frameImageView.setOnTouchListener(null)
    }

    /**
     * The frame, the photo and both icons all run presenter.onClick.
     */
    override fun enableOnClickListener() {
        val clickFunction: () -> Unit = {
            presenter.onClick()
        }

        frameImageView.setOnClickListener { clickFunction() }
        photoImageView.setOnClickListener { clickFunction() }
        cropIcon.setOnClickListener { clickFunction() }
        previewIcon.setOnClickListener { clickFunction() }
    }

    /**
     * Besides the click listeners, this clears the frame and photo touch listeners, so crop
     * gestures and frame forwarding also stop; the selection view's touch listener stays.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun disableOnClickListener() {
        selectionListenerView.setOnClickListener(null)
        frameImageView.setOnClickListener(null)
        frameImageView.setOnTouchListener(null)
        photoImageView.setOnTouchListener(null)
        photoImageView.setOnClickListener(null)
        cropIcon.setOnClickListener(null)
        previewIcon.setOnClickListener(null)
    }

    /**
     * Shows the short low-resolution alert as text, with the longer explanation as its tooltip.
     */
    override fun showResolutionWarning() {
        warningView.apply {
            text = context.getString(R.string.low_res_alert)
            TooltipCompat.setTooltipText(
                warningView,
                context.getString(R.string.resolution_too_low_warning)
            )
            visibility = View.VISIBLE
        }
    }

    override fun hideWarning() {
        warningView.visibility = View.GONE
    }

    /**
     * Measured size of the photo view plus its drawable's intrinsic size, with 0 for both
     * intrinsic values when there is no drawable.
     */
    override fun getPhotoViewSize(): ViewSize {
        return ViewSize(
            photoImageView.measuredWidth,
            photoImageView.measuredHeight,
            photoImageView.drawable?.intrinsicWidth ?: 0,
            photoImageView.drawable?.intrinsicHeight ?: 0,
        )
    }

    override fun getFrameSize(): ViewSize {
        return ViewSize(
            frameImageView.measuredWidth,
            frameImageView.measuredHeight,
            frameImageView.drawable?.intrinsicWidth ?: 0,
            frameImageView.drawable?.intrinsicHeight ?: 0,
        )
    }

    /**
     * The text view reports no drawable size, so both intrinsic values are 0.
     */
    override fun getTextViewSize(): ViewSize {
        return ViewSize(
            textImageView.measuredWidth,
            textImageView.measuredHeight,
            0, 0
        )
    }

    /**
     * filterType.matrixValues becomes a ColorMatrix color filter on the photo, and null removes
     * any filter.
     */
    override fun setImageFilter(filterType: FilterType?) {
        if (filterType == null)
            photoImageView.clearColorFilter()
        else
            photoImageView.colorFilter =
                ColorMatrixColorFilter(ColorMatrix(filterType.matrixValues))
    }

    /**
     * Rotation and flips work only once enableCropping has created the manipulation listener;
     * before that, these calls do nothing.
     */
    override fun rotateRight() {
        imageViewManipulationListener?.rotateClockwise(photoImageView)
    }

    override fun rotateLeft() {
        imageViewManipulationListener?.rotateCounterClockwise(photoImageView)
    }

    override fun flipVertical() {
        imageViewManipulationListener?.flipVertical(photoImageView)
    }

    override fun flipHorizontal() {
        imageViewManipulationListener?.flipHorizontal(photoImageView)
    }

    /**
     * Resets through the manipulation listener to rotation 0, an identity matrix and no flip;
     * without the listener, nothing changes.
     */
    override fun resetImage() {
        imageViewManipulationListener?.rotation = 0.0
        imageViewManipulationListener?.load(photoImageView, Matrix())
        imageViewManipulationListener?.resetFlip()
    }

    /**
     * Returns the photo view's current image matrix as nine values in android.graphics.Matrix
     * order, the same shape that setMainImage accepts as autoCropMatrix.
     */
    override fun getImageViewMatrix(): FloatArray {
        val matrix = FloatArray(9)
        photoImageView.imageMatrix.getValues(matrix)
        return matrix
    }

    /**
     * Snapshot of the photo view with the wrap cropped off each side; for example, a 420x320
     * snapshot with wrap 10 gives the 400x300 area starting at (10,10). If twice the wrap is not
     * smaller than a side, Bitmap.createBitmap throws.
     */
    override fun getPhotoBitmap(): Bitmap {
        var photoBitmap = photoImageView.toBitmap()
        val wrap = presenter.getWrap()
        if (wrap > 0)
            photoBitmap = Bitmap.createBitmap(
                photoBitmap,
                wrap,
                wrap,
                photoBitmap.width - wrap * 2,
                photoBitmap.height - wrap * 2
            )

        return photoBitmap
    }

    /**
     * Null when the frame view is GONE or INVISIBLE; otherwise a snapshot of it.
     */
    override fun getFrameBitmap(): Bitmap? {
        return if (frameImageView.visibility == View.GONE || frameImageView.visibility == View.INVISIBLE) null
        else frameImageView.toBitmap()
    }

    /**
     * The Rect holds the photo view's four margins, not coordinates: its right and bottom fields
     * are margins, not edge positions.
     */
    override fun getPhotoLayoutParams(): Rect {
        val layoutParams = photoImageView.layoutParams as ConstraintLayout.LayoutParams
        return Rect(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
    }

    override fun getSelectedRegion(): ProductTemplateRegion? {
        return presenter.getSelectedRegion()
    }

    /**
     * Dims and disables the photo view while the progress bar shows; hideLoading restores alpha 1
     * and the enabled state.
     */
    override fun showLoading() {
        photoImageView.alpha = 0.5f
        photoImageView.isEnabled = false
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        photoImageView.alpha = 1.0f
        photoImageView.isEnabled = true
        progressBar.visibility = View.GONE
    }
}
