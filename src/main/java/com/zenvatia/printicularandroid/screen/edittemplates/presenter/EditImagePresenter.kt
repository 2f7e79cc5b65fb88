/*
 * Drives the image-region editor for one order item. It builds thumbnail settings for the attached
 * view, holds the filter the user picked, and turns the view's live transform back into the shared
 * imageRegionConfiguration. Callers must attach a view with subscribe first; with no view,
 * updateView shows nothing, saveRegionConfiguration does nothing and isEdited is false. Saving
 * changes the caller's imageRegionConfiguration object in place, scaling view-space values into
 * region space with the two ratios from the private helpers.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import android.graphics.Color
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.extensions.generateProductTemplateImageRegion
import com.zenvatia.printicularandroid.extensions.isCanvas
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import kotlin.math.max
import kotlin.math.min

class EditImagePresenter(
    override val orderItem: V2OrderItem,
    override val product: IProduct,
    override var photo: Photo?,
    override val imageRegionConfiguration: ImageRegionConfiguration,
    override val whiteSpaceEnabled: Boolean,
    override val frameType: FrameType? = null
) : EditTemplatesContract.EditImagePresenter {

    /**
     * The attached view, or null after unsubscribe; every method checks it before use.
     */
    var view: EditTemplatesContract.EditImageRegionView? = null
    /**
     * The pending filter choice. It stays null until setSelectedFilter is called, is compared in
     * isEdited and is only written to the configuration on save.
     */
    private var filter: FilterType? = null

    override fun subscribe(view: EditTemplatesContract.EditImageRegionView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * Returns without change unless a view is attached and that view reports region information.
     */
    override fun saveRegionConfiguration() {
        val viewUnwrapped = view
        val currentRegionInformation = viewUnwrapped?.templateRegionInformation
        if (viewUnwrapped != null && currentRegionInformation != null) {
            val region = when {
                // With no template variant, the region is regenerated from the product and the
                // current photo; otherwise the stored region is reused.
                imageRegionConfiguration.templateVariant == null -> {
                    product.generateProductTemplateImageRegion(photo)
                }
                else -> imageRegionConfiguration.region
            }

            // Maps view units to region units. A null region gives 0 for both sides, so
            // regionScale is 0 and every scale, skew and translation saved below becomes 0.
            // Example: view 500x400 with region 1000x1000 gives min(2, 2.5) = 2.
            val regionScale = calculateRegionScale(
                currentRegionInformation.viewWidth,
                currentRegionInformation.viewHeight,
                region?.width?.toFloat() ?: 0f,
                region?.height?.toFloat() ?: 0f
            )

            // Cover scale of the image in the view. Example: view 500x400 with image 1000x500
            // gives max(0.5, 0.8) = 0.8.
            val imageScale = calculateImageScale(
                currentRegionInformation.viewWidth,
                currentRegionInformation.viewHeight,
                currentRegionInformation.imageWidth,
                currentRegionInformation.imageHeight
            )

            // Ratio of the shown image size to the stored image size; a null stored size divides
            // by 1. Example: shown 1000x500 against stored 2000x1000 gives 0.5.
            val maxImageRatio = max(
                currentRegionInformation.imageWidth / (imageRegionConfiguration.imageWidth ?: 1f),
                currentRegionInformation.imageHeight / (imageRegionConfiguration.imageHeight ?: 1f)
            )

            imageRegionConfiguration.apply {
                hasBeenEdited = true
                // Scale and skew use maxImageRatio * regionScale, while translation uses
                // regionScale * imageScale. Example: xScale 1.2 with ratio 0.5 and regionScale 2
                // is saved as 1.2.
                scaleX =
                    currentRegionInformation.xScale * maxImageRatio * regionScale
                scaleY =
                    currentRegionInformation.yScale * maxImageRatio * regionScale
                skewX = currentRegionInformation.xSkew * maxImageRatio * regionScale
                skewY = currentRegionInformation.ySkew * maxImageRatio * regionScale
                translationX = currentRegionInformation.xTranslation * (regionScale * imageScale)
                translationY = currentRegionInformation.yTranslation * (regionScale * imageScale)
                // Perspective terms are copied without any scaling.
                perspective0 = currentRegionInformation.perspective0
                perspective1 = currentRegionInformation.perspective1
                perspective2 = currentRegionInformation.perspective2
                filterType = filter
                this.region = region
                // Clears the uploaded flag on any component image, because its saved transform has
                // just changed.
                componentImage?.isUploaded = false
            }
        }
    }

    /**
     * Cropping and a white background are always on; frame, template, size and canvas options are
     * added below.
     */
    override fun updateView(isResetting: Boolean) {
        val builder = ThumbnailViewSettings.Builder(orderItem, product)
            .enableCropping(true, whiteSpaceEnabled)
            .setBackgroundColor(Color.WHITE)

        // This is let, not ?.let, so the block runs and the filter selector is set up even when
        // photo is null; only the frame branch checks photo.
        photo.let {photo ->
            view?.setUpFilterSelector()

            // A null or false hasFrame adds a shadow. A frame is set only when both frameType and
            // photo exist, and a frame resource only when a suitable frame image is found.
            if (product.hasFrame() != true) {
                builder.enableShadow()
            } else if (frameType != null && photo != null) {
                builder.setFrameType(frameType)
                val productImage = ProductUtils.getSuitableFrame(photo, product, frameType)
                productImage?.productImageFrame
                    ?.run { builder.setFrameResource(false, this) }
            }

        }

        // Template variants take their layout from the configuration. Otherwise the view size
        // follows the photo's orientation, and no size is set if the order item has no photo for
        // this product.
        if (imageRegionConfiguration.templateVariant != null) {
            builder.enableProductTemplate(
                imageRegionConfiguration.templateVariant,
                imageRegionConfiguration
            )
        } else {
            orderItem.getPhoto(product)?.let {
                val sizeCalculator = ImageSizeCalculator()
                builder.setViewSize(sizeCalculator.isPortrait(it), listOf(imageRegionConfiguration))
            }
        }

        if (product.isCanvas()) {
            builder.enabledCanvasOverlay()
        }

        // With no view attached, the built settings are thrown away.
        view?.updateThumbnailView(
            builder.build(),
            orderItem,
            product,
            photo,
            isResetting
        )
    }

    /**
     * Compares each stored field with the view's raw values by exact float equality, including
     * view and image sizes and the pending filter; any difference means edited.
     */
    override val isEdited: Boolean get() {
        val currentRegionInformation = view?.templateRegionInformation
        if (currentRegionInformation != null) {
            return !(imageRegionConfiguration.scaleX == currentRegionInformation.xScale &&
                    imageRegionConfiguration.scaleY == currentRegionInformation.yScale &&
                    imageRegionConfiguration.skewX == currentRegionInformation.xSkew &&
                    imageRegionConfiguration.skewY == currentRegionInformation.ySkew &&
                    imageRegionConfiguration.translationX == currentRegionInformation.xTranslation &&
                    imageRegionConfiguration.translationY == currentRegionInformation.yTranslation &&
                    imageRegionConfiguration.perspective0 == currentRegionInformation.perspective0 &&
                    imageRegionConfiguration.perspective1 == currentRegionInformation.perspective1 &&
                    imageRegionConfiguration.perspective2 == currentRegionInformation.perspective2 &&
                    imageRegionConfiguration.viewWidth == currentRegionInformation.viewWidth &&
                    imageRegionConfiguration.viewHeight == currentRegionInformation.viewHeight &&
                    imageRegionConfiguration.imageWidth == currentRegionInformation.imageWidth &&
                    imageRegionConfiguration.imageHeight == currentRegionInformation.imageHeight &&
                    imageRegionConfiguration.filterType == filter)
        }
        // No view attached means there is nothing to compare, so this reports not edited.
        return false
    }

    /**
     * Only stores the choice; the configuration gets it at saveRegionConfiguration.
     */
    override fun setSelectedFilter(filter: FilterType?) {
        this.filter = filter
    }

    /**
     * Calculate the smallest axis scale we can get to potentially adjust the translation etc by.
     */
    private fun calculateRegionScale(
        viewWidth: Float,
        viewHeight: Float,
        regionWidth: Float,
        regionHeight: Float
    ): Float {
        // A zero view side makes the float division give Infinity or NaN. Example: region 1000x800
        // with view 500x500 gives min(2, 1.6) = 1.6.
        return min(regionWidth / viewWidth, regionHeight / viewHeight)
    }

    /**
     * Max gives the fill (cover) scale of the image in the view.
     */
    private fun calculateImageScale(
        viewWidth: Float,
        viewHeight: Float,
        imageWidth: Float,
        imageHeight: Float
    ): Float {
        // Example: view 400x400 with image 800x400 gives max(0.5, 1.0) = 1.0.
        return max(viewWidth / imageWidth, viewHeight / imageHeight)
    }
}
