/*
 * Binds each line item of one fixed order item into a row with its name, quantity, +/- buttons and
 * a thumbnail whose settings depend on the product and the line item. getItemCount and bindView
 * both read orderItem.lineItems, so positions index that shared list directly. Quantity changes
 * alter the line item in place and redraw only the holder's quantity. A decrement below one is
 * handed to the removal callback instead.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame
import com.zenvatia.printicularandroid.extensions.isCanvas
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.OnClickActionType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

class LineItemListPresenter(private val orderItem: V2OrderItem,
                            private val onPreviewSelected: (V2OrderItem, V2LineItem) -> Unit,
                            private val onCropSelected: (V2OrderItem, V2LineItem) -> Unit,
                            private val onRemoveLineItemListener: (V2OrderItem, V2LineItem) -> Unit) : CreativeControllerContract.LineItemListPresenter {
    override fun bindView(holder: CreativeControllerContract.LineItemViewHolder, position: Int) {
        // position must be below lineItems.size, which getItemCount reports.
        val lineItem = orderItem.lineItems[position]
        val product = lineItem.product
        val photo = orderItem.getPhoto(product)

        // With no product or no matching photo, the holder is left as it was.
        if (product != null && photo != null) {
            val productImage = ProductUtils.getSuitableFrame(photo, product)
            holder.setProductName(product.shortDescription ?: "")
            holder.setProductQuantity(lineItem.quantity)
            holder.setOnIncrementClickListener { onIncrementQuantityClicked(holder, lineItem) }
            holder.setOnDecrementClickListener { onDecrementQuantityClicked(holder, lineItem) }
            val settingsBuilder = ThumbnailViewSettings.Builder(orderItem, product)

            // Auto-cropping stays on only until a cropped photo is ready.
            if (!lineItem.isCroppedPhotoReady) {
                settingsBuilder.enableAutoCropping()
            }

            // hasFrame() is nullable, so only an explicit true plus an available frame image adds
            // a frame.
            if (product.hasFrame() == true && productImage != null && productImage.productImageFrame != null) {
                settingsBuilder.setFrameResource(true, productImage.productImageFrame as IProductImageFrame)
            }

            val isPhotoPortrait = ImageSizeCalculator().isPortrait(photo)
            // Without page configurations, the region list is empty.
            settingsBuilder.setViewSize(isPhotoPortrait, lineItem.pageConfigurations?.firstOrNull()?.regionConfigurations ?: listOf())

            // Canvas products and frameless designer-print templates get a shadow.
            if (product.isCanvas() || (lineItem.designerPrintTemplateId != null && product.hasFrame() != true)) {
                settingsBuilder.enableShadow()
            }

            if (lineItem.designerPrintTemplateId != null && lineItem.productTemplate != null) {
                settingsBuilder.enableProductTemplate(lineItem.productTemplate!!, false, null, lineItem.pageConfigurations?.firstOrNull()?.regionConfigurations ?: listOf())
            }

            // For isApiPhoto or isProductOrderItem this stays null without being read.
            val defaultTransformationId = if (!orderItem.isApiPhoto && !orderItem.isProductOrderItem) lineItem.product?.productMetaData?.defaultTransformationId else null

            // Crop is the click action unless isApiPhoto, isProductOrderItem or a
            // defaultTransformationId is set. For example, a non-API photo whose product has a
            // default transformation gets preview.
            if (!orderItem.isApiPhoto && !orderItem.isProductOrderItem && defaultTransformationId == null) {
                // The click lambda ignores the product and passes the line item captured here.
                settingsBuilder.enableOnViewClickListener({ _orderItem: V2OrderItem, _: IProduct ->
                    onCropSelected.invoke(_orderItem, lineItem)
                }, OnClickActionType.CROP)
            } else {
                settingsBuilder.enableOnViewClickListener({ _orderItem: V2OrderItem, _: IProduct ->
                    onPreviewSelected.invoke(_orderItem, lineItem)
                }, OnClickActionType.PREVIEW)
            }

            holder.setUpThumbnailView(settingsBuilder.build(), orderItem, product)
        }
    }

    override fun getItemCount(): Int {
        return orderItem.lineItems.size
    }

    override fun onDecrementQuantityClicked(holder: CreativeControllerContract.LineItemViewHolder, lineItem: V2LineItem) {
        // For example, quantity 3 becomes 2 and is redrawn. At 1, the quantity stays and the
        // removal callback decides what happens.
        if (lineItem.quantity > 1) {
            lineItem.quantity -= 1
            holder.setProductQuantity(lineItem.quantity)
        } else {
            onRemoveLineItemListener.invoke(orderItem, lineItem)
        }
    }

    override fun onIncrementQuantityClicked(holder: CreativeControllerContract.LineItemViewHolder, lineItem: V2LineItem) {
        // No upper limit is applied here.
        lineItem.quantity += 1
        holder.setProductQuantity(lineItem.quantity)
    }
}
