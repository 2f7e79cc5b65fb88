/*
 * Supplies a list view with one row per order item and decides how each row is drawn. bind first
 * resets the reused holder to a blank state. It then picks exactly one rendering branch from the
 * order item and the product of its first line item; each branch chooses which icon to show and
 * how setPhoto is called. detectIfFacesAreCropped hands the order item to the area-of-interest
 * detector, and its callback clears the row's warning and the line item's crop state when the
 * result allows.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.extensions.isCanvas

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * orderItems is read by index, so its order and size must match the rows the view shows.
 */
class PhotoListPresenter(
                                  private val orderItems: List<OrderItem>,
                                  private val products: List<IProduct>,
                                  private val isLowResWarningEnabled: Boolean,
                                  private val isAutoCropEnabled: Boolean,
                                  private val areaOfInterestDetector: AreaOfInterestDetector,
                                  private val tracker: AnalyticsTracker) : NewChooseSizeContract.PhotoListPresenter {
    override fun getItemCount(): Int {
        return this.orderItems.size
    }

    /**
     * Assumes each order item has at least one line item and that the first one has a product; an
     * empty list throws on the index, and a null product fails at the !! below.
     */
    override fun bind(viewHolder: NewChooseSizeContract.PhotoViewHolder, position: Int) {
        val orderItem = orderItems[position]
        val lineItem = orderItem.lineItems[0]
        val product = orderItem.lineItems[0].product

        // The reset and hide calls come first because holders are reused; without them a row could
        // keep an icon or warning from the item it showed before.
        viewHolder.resetImageViews()
        viewHolder.setViewSize(orderItem, product!!)
        viewHolder.hidePreviewIcon()
        viewHolder.hideCropIcon()
        viewHolder.hideWarnings()

        // Branches are tested in order and the first match wins. A product order item never
        // reaches the canvas check, and a canvas that also has a frame is bound as a canvas. The
        // hasFrame() == true test treats a null answer as no frame.
        when {
            orderItem.isProductOrderItem -> bindProductOrderItem(orderItem, product, viewHolder)
            product.isCanvas -> bindCanvas(orderItem, lineItem, product, viewHolder)
            product.hasFrame() == true -> bindFrameProduct(orderItem, lineItem, product, viewHolder)
            orderItem.isApiPhoto -> bindApiPhoto(orderItem, lineItem, product, viewHolder)
            else -> bindStandardPhoto(orderItem, lineItem, product, viewHolder)
        }
    }

    private fun bindProductOrderItem(orderItem: OrderItem, product: IProduct, viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        viewHolder.setFixedImage(orderItem)
    }

    private fun bindCanvas(orderItem: OrderItem,
                           lineItem: LineItem?,
                           product: IProduct,
                           viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        viewHolder.showCropIcon()
        viewHolder.setPhoto(orderItem, lineItem, product, true, lineItem?.autoCropThumbnailMatrix)
    }

    private fun bindFrameProduct(orderItem: OrderItem,
                                 lineItem: LineItem?,
                                 product: IProduct,
                                 viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        // Frame products from the API get the preview icon, and all other frame products get the
        // crop icon.
        if (orderItem.isApiPhoto) {
            viewHolder.showPreviewIcon()
        } else {
            viewHolder.showCropIcon()
        }

        // With no suitable frame for this photo, the method returns before setPhoto and leaves the
        // row in its reset state. With a frame image that has no productImageFrame, the photo is
        // still set and only setFrame is skipped.
        val productImage: IProductImage = ProductUtils.getSuitableFrame(orderItem.photo, product) ?: return
        viewHolder.setPhoto(orderItem, lineItem, product, true, lineItem?.autoCropThumbnailMatrix)
        viewHolder.setFrame(productImage.productImageFrame ?: return)
    }

    private fun bindApiPhoto(orderItem: OrderItem,
                             lineItem: LineItem?,
                             product: IProduct,
                             viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        viewHolder.showPreviewIcon()
        viewHolder.setPhoto(orderItem, lineItem, product, false, lineItem?.autoCropThumbnailMatrix)
    }

    private fun bindStandardPhoto(orderItem: OrderItem,
                                  lineItem: LineItem?,
                                  product: IProduct,
                                  viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        viewHolder.showCropIcon()
        viewHolder.setPhoto(orderItem, lineItem, product, false, lineItem?.autoCropThumbnailMatrix)
    }

    override fun showLowResWarningApplicable(orderItem: V2OrderItem, selectedProduct: IProduct, viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        ImageSizeCalculator()
    }

    override fun detectIfFacesAreCropped(orderItem: V2OrderItem, lineItem: LineItem?, product: IProduct, viewHolder: NewChooseSizeContract.PhotoViewHolder) {
        areaOfInterestDetector.detectIfAreasOfInterestAreCroppedOutForProduct(
            orderItem,
            product,
            Consumer<Boolean> { isCropped ->
                // Clear the warning unless faces are cropped and auto crop is on
                if (!(isCropped == true && isAutoCropEnabled)) {
                    // The warning and matrix survive only when faces are cropped and auto crop is
                    // on. For example, cropped with auto crop off, or not cropped with auto crop
                    // on, both clear them.
                    viewHolder.hideWarnings()
                    lineItem?.areasOfInterestCroppedOut = false
                    // Once the matrix is null, later binds pass null to setPhoto for this line
                    // item.
                    lineItem?.autoCropThumbnailMatrix = null
                }
            },
            Consumer<Throwable> {
                TODO("Not yet implemented")
            }) {
            TODO("Not yet implemented")
        }
    }
}
