/*
 * Builds thumbnail display settings for each template page configuration and hands them to the
 * view holder. For each row it chooses between a drop shadow and a matching frame, then applies
 * either the page's selected template or a plain portrait or landscape view size. Configurations,
 * product and edit mode can be replaced through setters, and later binds use the new values.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils

class ThumbnailListPresenter(private var templatePageConfigurations: List<TemplatePageConfiguration>,
                             private val orderItem: V2OrderItem,
                             private var product: IProduct,
                             private var photo: Photo? = null) : EditTemplatesContract.ThumbnailListPresenter {

    /**
     * Passed to enableProductTemplate on each bind, so a change affects only rows bound after it.
     */
    private var isInEditMode = false

    override fun bindView(holder: EditTemplatesContract.ThumbnailViewHolder, position: Int) {
        // An out-of-range position returns without touching the holder instead of throwing.
        val pageConfiguration = templatePageConfigurations.getOrNull(position) ?: return

        val settingsBuilder = ThumbnailViewSettings.Builder(orderItem, product)
            .enableCropping(false, false)
        // hasFrame() may return null. Both false and null take the shadow path, and only true
        // looks for a frame.
        if (product.hasFrame() != true) {
            settingsBuilder.enableShadow()
        } else {
            // The page's own photo is used first, then the order item's photo for this product. If
            // neither exists, no frame is set.
            val photo = pageConfiguration.photo ?: orderItem.getPhoto(product)
            if (photo != null) {
                // Photo-book products ask for a custom cover frame. For other products frameType
                // is null and setFrameType is skipped.
                val frameType = if (product.isPhotoBookProduct()) FrameType.CUSTOM_COVER else null
                val suitableFrame = ProductUtils.getSuitableFrame(photo, product, frameType)
                val frame = suitableFrame?.productImageFrame
                if (suitableFrame != null && frame != null) {
                    settingsBuilder.setFrameResource(true, frame)
                    if (frameType != null) {
                        settingsBuilder.setFrameType(frameType)
                    }
                }
            }
        }
        // Cleared on every bind, so a reused holder starts without a region selection from an
        // earlier row.
        holder.clearSelectedRegion()
        if (pageConfiguration.selectedTemplate != null) {
            settingsBuilder.enableProductTemplate(pageConfiguration.selectedTemplate,
                isInEditMode,
                pageConfiguration.selectedRegion,
                pageConfiguration.regionConfigurations)
        } else {
            settingsBuilder.setViewSize(ImageSizeCalculator().isPortrait(orderItem.getPhoto(product)),
                pageConfiguration.regionConfigurations)
        }
        settingsBuilder.enableSelectionDetection()
        holder.updateThumbnailView(settingsBuilder.build(), orderItem, product, photo)
    }

    override fun getViewType(): Int {
        // Exactly one page gets the single-item view type, and zero or several pages get the multi
        // type.
        return if (getItemCount() == 1) EditTemplatesContract.ThumbnailListPresenter.VIEW_TYPE_SINGLE
        else EditTemplatesContract.ThumbnailListPresenter.VIEW_TYPE_MULTI
    }

    override fun setTemplatePageConfigurations(templatePageConfigurations: List<TemplatePageConfiguration>) {
        this.templatePageConfigurations = templatePageConfigurations
    }

    override fun setProduct(product: IProduct) {
        this.product = product
    }

    override fun setIsInEditMode(isInEditMode: Boolean) {
        this.isInEditMode = isInEditMode
    }

    override fun getItemCount(): Int {
        return templatePageConfigurations.size
    }
}
