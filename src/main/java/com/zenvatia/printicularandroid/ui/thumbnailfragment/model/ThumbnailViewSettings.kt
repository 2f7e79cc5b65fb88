package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.printicularandroid.model.v2.V2OrderItem

/**
 * Only the Builder can create this, so isPhotoPortrait is never null on a built instance even
 * though the property is nullable.
 */
class ThumbnailViewSettings private constructor(
    val orderItem: V2OrderItem,
    val product: IProduct,
    val enableImageEditingMode: Boolean = false,
    val showProductImageFrame: Boolean = false,
    val productImageFrame: IProductImageFrame? = null,
    val productTemplate: ProductTemplate? = null,
    val productTemplateVariant: ProductTemplateVariant? = null,
    val onClickAction: ((V2OrderItem, IProduct) -> Unit)? = null,
    val onClickActionType: OnClickActionType? = null,
    val isPhotoPortrait: Boolean? = null,
    val croppingEnabled: Boolean = false,
    val autoCroppingEnabled: Boolean = false,
    val whiteSpaceEnabled: Boolean = false,
    val displayCanvasOverlay: Boolean = false,
    val enableWarningDisplay: Boolean = false,
    val enableShadow: Boolean = false,
    val showMargins: Boolean = true,
    val enableSelectionListener: Boolean = false,
    val showTemplateRegions: Boolean = false,
    var selectedTemplateRegion: ProductTemplateRegion? = null,
    val regionConfigurations: List<ProductTemplateRegionConfiguration>? = null,
    val frameType: FrameType? = null,
    val backgroundColor: Int? = null
) {

    /**
     * All flags start false except showMargins, which starts true. Setters return this for
     * chaining and can be called in any order, but later calls overwrite shared fields.
     */
    class Builder(private val orderItem: V2OrderItem, private val product: IProduct) {
        private var enableImageEditingMode: Boolean = false
        private var showProductImageFrame: Boolean = false
        private var enableSelectionDetection: Boolean = false
        private var productImageFrame: IProductImageFrame? = null
        private var productTemplate: ProductTemplate? = null
        private var productTemplateVariant: ProductTemplateVariant? = null
        private var onClickAction: ((V2OrderItem, IProduct) -> Unit)? = null
        private var onClickActionType: OnClickActionType? = null
        private var frameResource: String? = null
        private var isPhotoPortrait: Boolean? = null
        private var croppingEnabled: Boolean = false
        private var enableAutoCropping: Boolean = false
        private var whiteSpaceEnabled: Boolean = false
        private var displayCanvasOverlay: Boolean = false
        private var enableShadow: Boolean = false
        private var showMargins: Boolean = true
        private var showTemplateRegions: Boolean = false
        private var selectedTemplateRegion: ProductTemplateRegion? = null
        /**
         * Written by both setViewSize and enableProductTemplate, so whichever runs last wins.
         * Calling setViewSize without a list resets it to null.
         */
        private var productTemplateRegionConfiguration: List<ProductTemplateRegionConfiguration>? =
            null
        private var frameType: FrameType? = null
        private var backgroundColor: Int? = null

        /**
         * Builds a [ThumbnailViewSettings]
         */
        fun build(): ThumbnailViewSettings {
            // The first fourteen arguments are positional and must follow the constructor's
            // parameter order. The rest are named. Reordering either side without the other
            // silently swaps same-typed booleans.
            return ThumbnailViewSettings(
                orderItem,
                product,
                enableImageEditingMode,
                showProductImageFrame,
                productImageFrame,
                productTemplate,
                productTemplateVariant,
                onClickAction,
                onClickActionType,
                isPhotoPortrait ?: false,
                croppingEnabled,
                enableAutoCropping,
                whiteSpaceEnabled,
                displayCanvasOverlay,
                enableShadow = enableShadow,
                showMargins = showMargins,
                enableSelectionListener = enableSelectionDetection,
                showTemplateRegions = showTemplateRegions,
                selectedTemplateRegion = selectedTemplateRegion,
                regionConfigurations = productTemplateRegionConfiguration,
                frameType = frameType,
                backgroundColor = backgroundColor
            )
        }

        /**
         * Sets the FrameType.
         */
        fun setFrameType(frameType: FrameType): Builder {
            this.frameType = frameType
            return this
        }

        /**
         * Sets the product image frame.
         *
         * @param showProductImageFrame Whether a custom frame is displayed (true) or not (false).
         * @param productImageFrame The frame to display.
         */
        fun setFrameResource(
            showProductImageFrame: Boolean,
            productImageFrame: IProductImageFrame
        ): Builder {
            // Both values are stored together. The frame is kept even when showProductImageFrame
            // is false.
            this.showProductImageFrame = showProductImageFrame
            this.productImageFrame = productImageFrame
            return this
        }

        /**
         * Sets whether the image is potrait or not.
         *
         * @param isPhotoPortrait Whether is POTRAIT (true) or not (false).
         * @param regionConfigurations A list of image configurations for a corresponding position on the template.
         */
        fun setViewSize(
            isPhotoPortrait: Boolean,
            regionConfigurations: List<ProductTemplateRegionConfiguration>? = null
        ): Builder {
            // Clearing or replacing the region list here also discards any list passed earlier to
            // enableProductTemplate.
            this.isPhotoPortrait = isPhotoPortrait
            this.productTemplateRegionConfiguration = regionConfigurations
            return this
        }

        /**
         * Enables image cropping.
         *
         * @param croppingEnabled Whether image can be cropped (true) or not (false).
         * @param whiteSpaceEnabled Whether image can have white space (true) or not (false).
         */
        fun enableCropping(croppingEnabled: Boolean, whiteSpaceEnabled: Boolean): Builder {
            // Both flags are replaced on each call, so passing false turns off an earlier setting.
            this.croppingEnabled = croppingEnabled
            this.whiteSpaceEnabled = whiteSpaceEnabled
            return this
        }

        /**
         * Enables selection detection.
         */
        fun enableSelectionDetection(): Builder {
            // This only switches the flag on, and nothing in the builder switches it off again.
            // The same holds for auto cropping, the canvas overlay and shadow.
            this.enableSelectionDetection = true
            return this
        }

        /**
         * Enables auto cropping.
         */
        fun enableAutoCropping(): Builder {
            this.enableAutoCropping = true
            return this
        }

        /**
         * Enables a canvas overlay.
         */
        fun enabledCanvasOverlay(): Builder {
            this.displayCanvasOverlay = true
            return this
        }

        fun showMargins(showMargins: Boolean): Builder {
            this.showMargins = showMargins
            return this
        }

        /**
         * Sets a [ProductTemplate] on the thumbnail.
         *
         * @param productTemplate The [ProductTemplate] object.
         * @param showTemplateRegions Whether to show regions (true) or not (false).
         * @param selectedTemplateRegion The [ProductTemplateRegion] object.
         * @param regionConfigurations A list of image configurations for a corresponding position on the template.
         */
        fun enableProductTemplate(
            productTemplate: ProductTemplate,
            showTemplateRegions: Boolean = false,
            selectedTemplateRegion: ProductTemplateRegion? = null,
            regionConfigurations: List<ProductTemplateRegionConfiguration>? = null
        ): Builder {
            // All four fields are overwritten, including nulls from the defaults, so an earlier
            // selected region or configuration list is cleared unless passed again.
            this.productTemplate = productTemplate
            this.showTemplateRegions = showTemplateRegions
            this.selectedTemplateRegion = selectedTemplateRegion
            this.productTemplateRegionConfiguration = regionConfigurations
            return this
        }

        /**
         * Sets a [ProductTemplateVariant].
         *
         * @param productTemplateVariant The [ProductTemplateVariant] object
         * @param regionConfiguration An [ImageRegionConfiguration] object
         * @param enableImageEditingMode Whether image editing mode is enabled (true) or not (false).
         */
        fun enableProductTemplate(
            productTemplateVariant: ProductTemplateVariant,
            regionConfiguration: ImageRegionConfiguration,
            enableImageEditingMode: Boolean = true
        ): Builder {
            // Template regions are always hidden in this variant form, regardless of earlier
            // calls. The single configuration supplies both the selected region and a one-element
            // list. productTemplate is left as it was, and image editing is on by default.
            showTemplateRegions = false
            this.productTemplateVariant = productTemplateVariant
            selectedTemplateRegion = regionConfiguration.productTemplateRegion
            productTemplateRegionConfiguration = listOf(regionConfiguration)
            this.enableImageEditingMode = enableImageEditingMode
            return this
        }

        /**
         * Enables a click listener.
         */
        fun enableOnViewClickListener(
            onClickAction: (V2OrderItem, IProduct) -> Unit,
            onClickActionType: OnClickActionType
        ): Builder {
            // The action and its type are always set together, so a built instance has both or
            // neither from this call.
            this.onClickAction = onClickAction
            this.onClickActionType = onClickActionType
            return this
        }

        /**
         * Enables shadow.
         */
        fun enableShadow(): Builder {
            this.enableShadow = true
            return this
        }

        /**
         * Sets the background color of the view.
         */
        fun setBackgroundColor(backgroundColor: Int?): Builder {
            // Null is accepted and clears a previously set color.
            this.backgroundColor = backgroundColor
            return this
        }
    }
}
