/*
 * Drives one product thumbnail view: setUpView stores the view, display settings, order item,
 * product and optional photo, then bindView pushes size, filter, background, elevation, click
 * icons, cropping, resolution warning, shadow, margins, selection, main image and frame overlays
 * to the view in one pass. Settings, order item and product are lateinit, so every override that
 * reads them expects setUpView to have run first. The photo comes from an image region
 * configuration, then the stored photo, then the order item. Later calls such as detectRegion,
 * getScale and getWrap convert between view pixels and product pixels using sizes the view
 * reports.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.presenter

import android.graphics.Matrix
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IBorder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.extensions.getDefaultFilter
import com.zenvatia.printicularandroid.model.getVariantFromProduct
import com.zenvatia.printicularandroid.model.v2.PhotoFirstLineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.ui.thumbnailfragment.ThumbnailViewContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.OnClickActionType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import kotlin.math.min

/**
 * The constructor flags act as app-level switches: resolutionCheckEnabled gates the warning,
 * autoCropEnabled must agree with the per-thumbnail setting, and drawFrameImage controls only the
 * photo-based frame image and the book frame image. Template and border frames are not affected by
 * drawFrameImage.
 */
class Presenter(
    private val resolutionCheckEnabled: Boolean,
    private val areaOfInterestDetector: AreaOfInterestDetector,
    private val autoCropEnabled: Boolean,
    private val drawFrameImage: Boolean = true
) : ThumbnailViewContract.Presenter {

    /**
     * Nullable, so every view call is a safe call that does nothing while no view is attached.
     */
    private var view: ThumbnailViewContract.View? = null
    private lateinit var thumbnailViewSettings: ThumbnailViewSettings
    private lateinit var orderItem: V2OrderItem
    private lateinit var product: IProduct
    private var photo: Photo? = null

    /**
     * All fields are assigned before bindView because bindView and its helpers read every one of
     * them.
     */
    override fun setUpView(
        view: ThumbnailViewContract.View,
        settings: ThumbnailViewSettings,
        orderItem: V2OrderItem,
        product: IProduct,
        photo: Photo?
    ) {
        this.view = view
        thumbnailViewSettings = settings
        this.orderItem = orderItem
        this.product = product
        this.photo = photo
        bindView()
    }

    /**
     * Only the settings variant is used; when the settings hold no variant, nothing is sent to the
     * view.
     */
    override fun updateText(textRegionConfiguration: TextRegionConfiguration) {
        thumbnailViewSettings.productTemplateVariant?.let {
            view?.setText(textRegionConfiguration.currentSettings, it)
        }
    }

    /**
     * A null action makes the click a no-op; handleOnClickHandlers also disables the listener in
     * that case.
     */
    override fun onClick() {
        thumbnailViewSettings.onClickAction?.invoke(orderItem, product)
    }

    override fun setUpOverlay() = handleCanvasOverlay()

    /**
     * The wrap is left out of the bitmap when the canvas overlay is shown, since the overlay draws
     * the wrap itself.
     */
    override fun shouldIncludeWrapOnBitmapDisplay(): Boolean = !thumbnailViewSettings.displayCanvasOverlay

    /**
     * Scales the product's wrap from product pixels into view pixels. Example: view 300x600,
     * product 1000x2000 gives 0.3 on both axes, so a wrap of 100 becomes 30. It returns 0 when the
     * view has no size yet.
     */
    override fun getWrap(): Int {
        var wrap = 0
        val displayCanvasOverlay = thumbnailViewSettings.displayCanvasOverlay

        view?.getPhotoViewSize()?.let {
            val min = Math.min(it.viewWidth, it.viewHeight).toDouble()
            val max = Math.max(it.viewWidth, it.viewHeight).toDouble()

            val unwrappedMin = Math.min(
                product.getPixelWidth(displayCanvasOverlay) ?: 0,
                product.getPixelHeight(displayCanvasOverlay) ?: 0
            ).toDouble()

            val unwrappedMax = Math.max(
                product.getPixelWidth(displayCanvasOverlay) ?: 0,
                product.getPixelHeight(displayCanvasOverlay) ?: 0
            ).toDouble()

            val scaleMin = min / unwrappedMin
            val scaleMax = max / unwrappedMax
            // The larger of the two axis ratios is taken, so the wrap follows the axis that is
            // scaled up the most.
            val scale = Math.max(scaleMin, scaleMax)
            val currentWrap = product.productMetaData?.wrap ?: 0

            // toInt truncates, so 29.9 becomes 29.
            wrap = (currentWrap * scale).toInt()
        }

        return wrap
    }

    /**
     * Returns null for a null template; otherwise the variant lookup is left to the template's
     * extension.
     */
    override fun getVariantFromProductAndTemplate(
        productTemplate: ProductTemplate?,
        product: IProduct?
    ): ProductTemplateVariant? {
        return if (productTemplate != null) productTemplate.getVariantFromProduct(product) else null
    }

    private fun bindView() {
        // Only the first image region configuration is used; any other configuration type in the
        // list is ignored here.
        val imageRegionConfiguration = thumbnailViewSettings.regionConfigurations
            ?.firstOrNull {
                it is ImageRegionConfiguration
            } as? ImageRegionConfiguration

        // Photo precedence: the image region's photo, then the photo passed to setUpView, then the
        // order item's photo for the settings product.
        val photo = imageRegionConfiguration?.photo ?: this.photo ?: orderItem.getPhoto(thumbnailViewSettings.product)

        // A variant resolved from the template and the stored product wins over the variant stored
        // in the settings.
        val productTemplateVariant =
            getVariantFromProductAndTemplate(
                thumbnailViewSettings.productTemplate,
                product
            ) ?: thumbnailViewSettings.productTemplateVariant

        // The suitable frame is computed once and used in both the variant and the no-variant
        // branch below.
        val frameImage = ProductUtils.getSuitableFrame(
            photo,
            product,
            thumbnailViewSettings.frameType
        )

        // The view setup steps run in this fixed order, with the main image set last among them,
        // before any frame overlays.
        handleViewSize()
        handleFilter(imageRegionConfiguration)
        handleBackgroundColor()
        handlePhotoElevation()
        handleOnClickHandlers()
        handleCropping()
        // The resolution check is skipped when no photo was found, so an earlier warning state
        // stays as it was.
        photo?.let { handleResolutionCheck(it) }
        handleShadow()
        handleMargins()
        handleRegionDetection()
        handlePhotoDisplay(photo, imageRegionConfiguration)

        productTemplateVariant?.let {
            // Frame source rule: a selected image region gives a region-based frame, a custom
            // cover gives a product-based frame, and anything else gives a template frame with the
            // card border, which may be null.
            val imageRegion = thumbnailViewSettings.selectedTemplateRegion

            if (imageRegion is ProductTemplateImageRegion) {
                handleFrameImage(productTemplateVariant, imageRegion)
            } else if (thumbnailViewSettings.frameType == FrameType.CUSTOM_COVER) {
                handleFrameImage(productTemplateVariant, product)
            } else {
                val border = product.productMetaData?.card?.border
                handleFrameImage(productTemplateVariant, border)
            }

            if (thumbnailViewSettings.showTemplateRegions) {
                // Only the first page is highlighted. If the variant has no pages, bindView
                // returns here and the book frame step below is skipped.
                val page = productTemplateVariant.pages.firstOrNull() ?: return
                val regionsList = arrayListOf<ProductTemplateRegion>()
                page.productTemplateTextRegions?.let { regionsList.addAll(it) }
                page.productTemplateImageRegions?.let { regionsList.addAll(it) }
                handleAreaHighlights(regionsList)
            } else {
                view?.clearSelectedRegion()
            }

            // The book frame is drawn only when a frame type is set, on top of the template frame
            // chosen above.
            if (thumbnailViewSettings.frameType != null && frameImage != null) {
                handleBookFrameImage(frameImage)
            }

            // Leaves bindView so the no-variant branch after the elvis operator runs only when no
            // variant was resolved.
            return
        } ?: run {
            // If there is no variant, we should not have template regions to show.
            if (frameImage != null) handleFrameImage(frameImage)
            // Try to get a border, if none are found, then we shouldn't show a frame.
            else if (hasBorder()) {
                val border = product.productMetaData?.card?.border!!
                handleFrameImage(border)
            } else {
                // With neither a frame image nor a border, both overlays are hidden so nothing
                // stale from an earlier bind remains.
                view?.hideFrameImage()
                view?.hideBookFrameImage()
            }
        }
    }

    /**
     * Sizes the photo view along one of three paths: an explicit product image frame, a template
     * design or card border, or plain product dimensions. The page is taken from the settings
     * variant first, then from the variant resolved from the settings template and settings
     * product.
     */
    private fun handleViewSize() {
        val selectedProduct = thumbnailViewSettings.product
        val productTemplateVariant = thumbnailViewSettings.productTemplateVariant
        var page = productTemplateVariant?.pages?.firstOrNull()

        if (page == null) {
            val productTemplate = thumbnailViewSettings.productTemplate
            val finalProductTemplateVariant = getVariantFromProductAndTemplate(productTemplate, selectedProduct)
            page = finalProductTemplateVariant?.pages?.firstOrNull()
        }

        val hasDesignPage = hasProductTemplateDesign() && page != null
        if (isFramedImage()) {
            thumbnailViewSettings.productImageFrame?.let {
                when {
                    // With showProductImageFrame the whole frame sets the size; otherwise only the
                    // frame's window does, and nothing is sized if the frame has no window.
                    thumbnailViewSettings.showProductImageFrame -> {
                        if (hasDesignPage) {
                            view?.setPhotoViewSize(it, selectedProduct, page)
                        } else {
                            view?.setPhotoViewSize(it)
                        }
                    }
                    else -> it.window?.let { window ->
                        view?.setPhotoViewSize(window)
                    }
                }
            }
        } else if (hasDesignPage || hasBorder()) {
            val border = selectedProduct.productMetaData?.card?.border
            val selectedTemplateRegion = thumbnailViewSettings.selectedTemplateRegion
            // Only image editing on a selected image region sizes the view by that region and a
            // computed orientation; every other design or border case uses the stored portrait
            // flag.
            if (selectedTemplateRegion is ProductTemplateImageRegion) {
                if (thumbnailViewSettings.enableImageEditingMode) {
                    view?.setPhotoViewSize(isPortrait(selectedProduct, page), page,
                            selectedTemplateRegion, selectedProduct, border)
                } else {
                    view?.setPhotoViewSize(
                        thumbnailViewSettings.product,
                        thumbnailViewSettings.isPhotoPortrait ?: false,
                        border,
                        page)
                }
            } else {
                view?.setPhotoViewSize(
                    thumbnailViewSettings.product,
                    thumbnailViewSettings.isPhotoPortrait ?: false,
                    border,
                    page)
            }
        } else {
            val productMetaData = selectedProduct.productMetaData
            // An orientation override in the metadata beats the stored portrait flag.
            productMetaData?.orientationOverride?.let {
                val isPhotoPortrait = it == ProductMetaData.OrientationOverride.PORTRAIT
                view?.setPhotoViewSize(selectedProduct, isPhotoPortrait, thumbnailViewSettings.displayCanvasOverlay)
            } ?: run {
                val isPhotoPortrait = thumbnailViewSettings.isPhotoPortrait ?: false
                view?.setPhotoViewSize(selectedProduct, isPhotoPortrait, thumbnailViewSettings.displayCanvasOverlay)
            }
        }
    }

    /**
     * Orientation precedence: metadata override, then page shape, then the photo's own shape. A
     * page of 800x1200 is portrait; a square page counts as landscape because the comparison is
     * strict.
     */
    private fun isPortrait(selectedProduct: IProduct, page: ProductTemplatePage?): Boolean {
        return when (selectedProduct.productMetaData?.orientationOverride) {
            ProductMetaData.OrientationOverride.PORTRAIT -> true
            ProductMetaData.OrientationOverride.LANDSCAPE -> false
            else -> {
                page?.let {
                    return page.width < page.height
                }
                // Reached only when there is no page; the photo lookup mirrors bindView's fallback
                // without the region configuration.
                val photo = this.photo ?: orderItem.getPhoto(selectedProduct)
                ImageSizeCalculator().isPortrait(photo)
            }
        }
    }

    private fun handleBackgroundColor() {
        thumbnailViewSettings.backgroundColor?.let { view?.setBackgroundColor(it) }
    }

    private fun handlePhotoElevation() {
        // Page and cover frame types drop the elevation to zero; for other types the view keeps
        // whatever elevation it already has.
        if (thumbnailViewSettings.frameType == FrameType.LEFT_PAGE
            || thumbnailViewSettings.frameType == FrameType.RIGHT_PAGE
            || thumbnailViewSettings.frameType == FrameType.CUSTOM_COVER) {
            view?.setPhotoElevation(0.0f)
        }
    }

    private fun handleOnClickHandlers() {
        // All three crop action types show the crop icon, preview shows the preview icon, and any
        // other type hides both. The result records whether an icon is shown.
        val showHandlers = when (thumbnailViewSettings.onClickActionType) {
            OnClickActionType.CROP, OnClickActionType.CARD_CROP, OnClickActionType.FRAME_CROP -> {
                view?.hidePreviewIcon()
                view?.showCropIcon()
                true
            }
            OnClickActionType.PREVIEW -> {
                view?.hideCropIcon()
                view?.showPreviewIcon()
                true
            }
            else -> {
                view?.hideCropIcon()
                view?.hidePreviewIcon()
                false
            }
        }

        // Clicks are enabled only when an action exists and an icon is shown, so a null action
        // type disables clicks even when an action is set.
        if (thumbnailViewSettings.onClickAction != null && showHandlers) {
            view?.enableOnClickListener()
        } else {
            view?.disableOnClickListener()
        }
    }

    private fun handleCropping() {
        if (thumbnailViewSettings.croppingEnabled) {
            // The white-space flag is passed through so the view decides whether cropping may
            // leave empty space.
            view?.enableCropping(thumbnailViewSettings.whiteSpaceEnabled)
        } else {
            view?.disableCropping()
        }
    }

    private fun handleResolutionCheck(targetPhoto: Photo) {
        // When the check is disabled, neither hideWarning nor showResolutionWarning is called.
        if (resolutionCheckEnabled) {
            val photoSizeCalculator = ImageSizeCalculator()
            if (photoSizeCalculator.isPhotoLargeEnoughForProduct(targetPhoto, product, null)) {
                view?.hideWarning()
            } else {
                view?.showResolutionWarning()
            }
        }
    }

    private fun handleShadow() {
        if (thumbnailViewSettings.enableShadow) {
            view?.showShadow()
        } else {
            view?.hideShadow()
        }
    }

    private fun handleMargins() {
        // Margins are only ever hidden here; showing them is left to the view's default state.
        if (!thumbnailViewSettings.showMargins) {
            view?.hideMargins()
        }
    }

    private fun handleRegionDetection() {
        // Likewise, selection is only enabled here and never turned off.
        if (thumbnailViewSettings.enableSelectionListener) {
            view?.enableSelectionListener()
        }
    }

    private fun handlePhotoDisplay(
        targetPhoto: Photo?,
        imageRegionConfiguration: ImageRegionConfiguration?
    ) {
        // An image region configuration takes over the display completely and skips all matrix and
        // auto-crop logic.
        if (imageRegionConfiguration != null) {
            setDefaultImageDisplay(targetPhoto, imageRegionConfiguration)
            return
        }

        val lineItem = getLineItem(orderItem, product)
        val productTemplate = thumbnailViewSettings.productTemplate
        val variant = getVariantFromProductAndTemplate(productTemplate, product)
            ?: thumbnailViewSettings.productTemplateVariant
        val matrix = lineItem?.getMatrix()
        val autoCroppedThumbnailMatrix = lineItem?.getAutoCropThumbnailMatrix()
        // The saved crop applies only to the variant it was made for. Two null keys also count as
        // a match.
        val variantMatches = variant?.key == lineItem?.productTemplateVariantId
        // A variant mismatch is treated like a manual crop, so the cropped thumbnail below is not
        // reused for another variant.
        val manualCroppingWasPerformedForVariant = !variantMatches
            || matrix != null
            || autoCroppedThumbnailMatrix != null

        // A saved manual matrix beats the auto-crop thumbnail matrix. Both are flattened into the
        // nine values of an android Matrix.
        val matrixValues = if (!variantMatches) {
            null
        } else {
            when {
                matrix != null -> {
                    val values = FloatArray(9)
                    matrix.getValues(values)
                    values
                }
                autoCroppedThumbnailMatrix != null -> {
                    val values = FloatArray(9)
                    autoCroppedThumbnailMatrix.getValues(values)
                    values
                }
                else -> null
            }
        }

        // A ready cropped thumbnail is shown as a fixed image when cropping is off or no crop
        // applies to this variant. Otherwise the original photo is shown with the matrix so it can
        // be adjusted. Designer prints never use the cropped thumbnail.
        if (lineItem != null && lineItem.isCroppedPhotoReady && !orderItem.isDesignerPrint) {
            if (!thumbnailViewSettings.croppingEnabled || !manualCroppingWasPerformedForVariant) {
                setDefaultImageDisplay(lineItem.croppedPhotoThumbnail, null, true)
            } else {
                setDefaultImageDisplay(targetPhoto, matrixValues, false)
            }
        } else {
            when {
                // An earlier detection result is reused: if the areas were cropped out, the matrix
                // is dropped, otherwise it is applied.
                lineItem?.isAreasOfInterestCroppedOut != null -> {
                    if (lineItem.isAreasOfInterestCroppedOut!!) {
                        setDefaultImageDisplay(targetPhoto, null, false)
                    } else {
                        setDefaultImageDisplay(targetPhoto, matrixValues, false)
                    }
                }
                else -> {
                    // With the canvas overlay the wrap is taken as 0; otherwise it comes from the
                    // product metadata, defaulting to 0.
                    val wrap = if (thumbnailViewSettings.displayCanvasOverlay) {
                        0
                    } else {
                        product.productMetaData?.wrap ?: 0
                    }

                    // Detection runs only when both the per-thumbnail setting and the constructor
                    // flag allow auto-cropping.
                    if (thumbnailViewSettings.autoCroppingEnabled && autoCropEnabled) {
                        handleAreaOfInterestDetection(targetPhoto, wrap)
                    } else {
                        // Designer prints are shown as fixed images here.
                        setDefaultImageDisplay(targetPhoto, matrixValues, orderItem.isDesignerPrint)
                    }
                }
            }
        }
    }

    private fun handleAreaOfInterestDetection(targetPhoto: Photo?, wrap: Int) {
        // The detector reports back through three callbacks: a result flag, a failure and a third
        // one that is empty here. The image is set from inside these callbacks, not right after
        // this call.
        areaOfInterestDetector.detectIfAreasOfInterestAreCroppedOutForProduct(
            orderItem,
            thumbnailViewSettings.product,
            { areasOfInterestAreCroppedOut ->
                // Areas of interest cropped out of frame
                if (areasOfInterestAreCroppedOut && autoCropEnabled) {
                    autoCrop(targetPhoto)
                } else {
                    // Otherwise mark the areas of interest as not cropped out.
                    val lineItem = getLineItem(orderItem, product)
                    // Only PhotoFirstLineItem line items store the not-cropped-out flag, and only
                    // they are displayed in this branch.
                    if (lineItem is PhotoFirstLineItem) {
                        lineItem.isAreasOfInterestCroppedOut = false
                        lineItem.setAutoCropThumbnailMatrix(null)
                        setDefaultImageDisplay(targetPhoto, null, false)
                    }
                }
            },
            {
                // Detection failed, so fall back to default display.
                setDefaultImageDisplay(targetPhoto, null, false)
            },
            {})
    }

    /**
     * The overlay appears only when enabled and the product has a positive wrap; its offset is the
     * wrap converted to view pixels by getWrap.
     */
    private fun handleCanvasOverlay() {
        if (thumbnailViewSettings.displayCanvasOverlay && (product.productMetaData?.wrap ?: 0) > 0) {
            val wrapOffset = getWrap()
            view?.showCanvasOverlay(wrapOffset)
        } else {
            view?.hideCanvasOverlay()
        }
    }

    private fun handleBookFrameImage(productImage: IProductImage) {
        if (drawFrameImage) {
            view?.showBookFrameImage()
            // The book frame is set by URL with no border.
            view?.setBookFrameImage(productImage.url, null)
        }
    }

    private fun handleFrameImage(productImage: IProductImage) {
        if (drawFrameImage) {
            view?.showFrameImage()
            // The book frame is hidden so that only the plain frame image shows.
            view?.hideBookFrameImage()
            view?.setFrameImage(productImage.url, null as IBorder?)
        } else {
            view?.hideFrameImage()
        }
    }

    private fun handleFrameImage(
        productTemplateVariant: ProductTemplateVariant,
        border: IBorder?
    ) {
        // The raster URL is tried first, then the template URL of the same first page, then an
        // empty string.
        val rasterUrl = productTemplateVariant.pages.firstOrNull()?.rasterUrl
            ?: productTemplateVariant.pages.firstOrNull()?.productTemplateTemplates?.url ?: ""
        view?.showFrameImage()
        view?.setFrameImage(rasterUrl, border)
    }

    private fun handleFrameImage(
        productTemplateVariant: ProductTemplateVariant,
        product: IProduct
    ) {
        val rasterUrl = productTemplateVariant.pages.firstOrNull()?.rasterUrl
            ?: productTemplateVariant.pages.firstOrNull()?.productTemplateTemplates?.url ?: ""
        view?.showFrameImage()
        view?.setFrameImage(rasterUrl, product)
    }

    private fun handleFrameImage(border: IBorder?) {
        view?.showFrameImage()
        // A border-only frame, drawn without any image URL.
        view?.setFrameImage(null, border)
    }

    private fun handleFrameImage(
        productTemplateVariant: ProductTemplateVariant,
        imageRegion: ProductTemplateImageRegion
    ) {
        view?.showFrameImage()
        val rasterUrl = productTemplateVariant.pages.firstOrNull()?.rasterUrl
            ?: productTemplateVariant.pages.firstOrNull()?.productTemplateTemplates?.url ?: ""
        // The view receives the variant and region so it can place the frame around that region.
        view?.setFrameImage(rasterUrl, productTemplateVariant, imageRegion)
    }

    private fun handleAreaHighlights(productTemplateRegions: List<ProductTemplateRegion>) {
        // The variant is resolved again from the template and stored product, so without a
        // template or a matching variant no regions are highlighted, even when bindView used the
        // settings variant.
        thumbnailViewSettings.productTemplate?.let {
            val variant = it.getVariantFromProduct(product)
            if (variant != null) {
                for (region in productTemplateRegions) {
                    // The selected region is flagged by equality with the stored selection; each
                    // region also gets the card border.
                    view?.highlightArea(region, region == thumbnailViewSettings.selectedTemplateRegion,
                        variant, product, product.productMetaData?.card?.border)
                }
            }
        }
    }

    override fun handleFilter(imageRegionConfiguration: ImageRegionConfiguration?) {
        // The filter is cleared first so a previous filter does not persist when neither source
        // supplies one.
        view?.setImageFilter(null)
        // A region's filter type beats the product's default filter.
        imageRegionConfiguration?.filterType?.let {
            view?.setImageFilter(it)
        } ?: run {
            product.getDefaultFilter()?.let {
                view?.setImageFilter(it)
            }
        }
    }

    override fun handleText() {
        val productTemplate = thumbnailViewSettings.productTemplate
        // The same variant precedence as bindView: resolved from the template first, then the
        // settings variant.
        val variant = getVariantFromProductAndTemplate(productTemplate, product)
            ?: thumbnailViewSettings.productTemplateVariant
        handleText(variant)
    }

    override fun setSelectedRegion(region: ProductTemplateRegion) {
        // Stores the selection in the shared settings object, where bindView and
        // handleAreaHighlights read it.
        thumbnailViewSettings.selectedTemplateRegion = region
    }

    /**
     * Maps a touch point into product pixels with the frame scale and returns the first configured
     * region that contains it, with inclusive edges. Example: scale 2 turns (50, 40) into (100,
     * 80), which falls inside a region at x 90 with width 20. A hit also becomes the selected
     * region.
     */
    override fun detectRegion(x: Int, y: Int, viewWidth: Int, viewHeight: Int): ProductTemplateRegion? {
        // Convert x and y based on current scale.
        val scale = getScale()
        val regionList = ArrayList<ProductTemplateRegion>()
        // Only regions attached to configurations are searched, in list order, so overlapping
        // regions resolve to the earlier one.
        regionList.addAll(thumbnailViewSettings.regionConfigurations?.mapNotNull { it.productTemplateRegion } ?: listOf())
        val scaledX = x * scale
        val scaledY = y * scale

        for (region in regionList) {
            if (scaledX >= region.x
                && scaledX <= region.x + region.width!!
                && scaledY >= region.y
                && scaledY <= region.y + region.height!!) {
                setSelectedRegion(region)
                return region
            }
        }
        return null
    }

    override fun getSelectedRegion(): ProductTemplateRegion? {
        return thumbnailViewSettings.selectedTemplateRegion
    }

    /**
     * Gives product pixels per view pixel from the tighter fit ratio. Example: frame 500x400 and
     * product 1000x1000 give ratios 0.5 and 0.4, so the scale is 1/0.4 = 2.5. It returns 0.0 when
     * the view reports no frame size.
     */
    override fun getScale(variant: ProductTemplateVariant?): Double {
        view?.getFrameSize()?.let { size ->
            return 1 / min(size.viewWidth / (product.getPixelWidth(true)?.toDouble() ?: 0.0),
                size.viewHeight / (product.getPixelHeight(true)?.toDouble() ?: 0.0))
        }
        return 0.0
    }

    /**
     * The same fit calculation against an image region's size. Example: frame 400x300 and region
     * 200x100 give ratios 2 and 3, so the scale is 0.5.
     */
    override fun getScale(variant: ProductTemplateVariant, productTemplateImageRegion: ProductTemplateImageRegion): Double {
        val size = view?.getFrameSize()
        val scale = min((size?.viewWidth?.toDouble() ?: 0.0) / productTemplateImageRegion.width!!,
            (size?.viewHeight?.toDouble() ?: 0.0) / productTemplateImageRegion.height!!)
        return 1 / scale
    }

    private fun handleText(productTemplateVariant: ProductTemplateVariant?) {
        // Text is shown only if the variant's first page has at least one text region.
        val textRegion = productTemplateVariant?.pages?.firstOrNull()?.productTemplateTextRegions?.firstOrNull()
        if (productTemplateVariant == null || textRegion == null) {
            view?.hideText()
        } else {
            view?.showText()
            val configuration = thumbnailViewSettings.regionConfigurations?.firstOrNull {
                // A configuration must match both by variant key and by type; if none matches, the
                // text is shown but no content is set.
                it.templateVariant?.key == productTemplateVariant.key && it is TextRegionConfiguration
            } as? TextRegionConfiguration
            configuration?.let { config ->
                view?.setText(config.currentSettings, productTemplateVariant)
            }
        }
    }

    /**
     * On success the detector's matrix is converted to the current view size, stored on the line
     * item together with the svg and orientation, and then used for display. If the view or its
     * size is missing, the method returns without displaying anything; if detection fails, the
     * photo is shown with no matrix.
     */
    private fun autoCrop(targetPhoto: Photo?) {
        val orderItem = this.orderItem
        var matrixValues: FloatArray? = null
        val result = areaOfInterestDetector.autoCropAreaOfInterest(orderItem, thumbnailViewSettings.product)
        // Only a successful result changes the line item; the failure path falls straight through
        // to the default display.
        if (result.success) {
            val matrixScaleValues = FloatArray(9)
            val scaleRatio = AreaOfInterestDetector.getScaleRatio(orderItem, product).toFloat()
            matrixScaleValues[Matrix.MTRANS_X] = matrixScaleValues[Matrix.MTRANS_X] * (1 / scaleRatio)
            matrixScaleValues[Matrix.MTRANS_Y] = matrixScaleValues[Matrix.MTRANS_Y] * (1 / scaleRatio)

            view?.let {
                it.getPhotoViewSize()?.let { viewSize ->
                    matrixValues = FloatArray(9)
                    orderItem.let {
                        AreaOfInterestDetector.generateMatrixForViewSize(result.matrix!!, it, product,
                            viewSize.viewWidth, viewSize.viewHeight).getValues(matrixValues!!)
                    }
                } ?: return
            } ?: return

            getLineItem(orderItem, product)?.let { lineItem ->
                lineItem.setAutoCropThumbnailMatrix(matrixValues)
                if (lineItem is PhotoFirstLineItem) {
                    lineItem.isAreasOfInterestCroppedOut = false
                }
                lineItem.svg = result.svg
                lineItem.isVertical = ImageSizeCalculator().isPortrait(targetPhoto)
            }
        }
        setDefaultImageDisplay(targetPhoto, matrixValues, false)
    }

    /**
     * A null photo shows the add-photos button instead; fixedImage is passed through to the view
     * unchanged.
     */
    private fun setDefaultImageDisplay(
        targetPhoto: Photo?,
        matrixValues: FloatArray?,
        fixedImage: Boolean
    ) {
        targetPhoto?.let {
            view?.setMainImage(it.uri.toString(), matrixValues, fixedImage)
        } ?: view?.showAddPhotosButton()
    }

    private fun setDefaultImageDisplay(targetPhoto: Photo?, imageRegionConfiguration: ImageRegionConfiguration) {
        targetPhoto?.let {
            // The thumbnail URI is preferred over the full URI, then an empty string; the photo's
            // dimensions are passed so the view can lay out the region.
            view?.setMainImage(it.width, it.height, it.thumbnailUri?.toString() ?: it.uri?.toString() ?: "", imageRegionConfiguration)
        } ?: view?.showAddPhotosButton()
    }

    /**
     * Returns the first line item whose product equals the given one, or null when none matches.
     */
    private fun getLineItem(
        orderItem: V2OrderItem,
        product: IProduct
    ) = orderItem.lineItems.firstOrNull {
        it.product == product
    }

    private fun isFramedImage() = thumbnailViewSettings.productImageFrame != null

    /**
     * True when either a template or a stored variant is present, even if the template has no
     * matching variant.
     */
    private fun hasProductTemplateDesign() = thumbnailViewSettings.productTemplate != null
        || thumbnailViewSettings.productTemplateVariant != null

    /**
     * Checks the settings product's border, not the product passed to setUpView.
     */
    private fun hasBorder(): Boolean = thumbnailViewSettings.product.productMetaData?.card?.border != null
}
