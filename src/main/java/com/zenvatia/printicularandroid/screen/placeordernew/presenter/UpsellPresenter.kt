/*
 * Drives an upsell widget on the place-order screen. It finds the order item holding the upsell's
 * original product, fills the bound view with button, header and thumbnail data when the upsell's
 * conditions hold, and runs the upsell task on request. The view is attached with subscribe and
 * cleared with unsubscribe, and every view call goes through a null-safe reference, so calls made
 * while unsubscribed do nothing. Product ids are resolved through getProduct, which picks
 * candidates from the order's store or print service and applies the fulfillment rules. After
 * upsell runs its task it asks the view to refresh.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.conditiondata.Upsell
import com.zenvatia.printicularandroid.model.conditiondata.tasks.TaskAddProduct
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.ThumbnailDisplayType
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings
import com.zenvatia.printicularandroid.util.ProductUtils

class UpsellPresenter(
    private val printServiceSettings: IPrintServiceSettings?,
    private val printicularOrder: PrinticularOrder,
    private val upsell: Upsell
) :
    PlaceOrderNewContract.UpsellPresenter {

    /**
     * Set only between subscribe and unsubscribe, and null at all other times.
     */
    var view: PlaceOrderNewContract.UpsellView? = null
    /**
     * This is the first v2 order item that has a line item for the product behind the task's
     * originalProductId, or null when none matches or the id does not resolve. It is computed once
     * at construction and this class never reassigns it, so order changes made later by the upsell
     * task do not change which item is used.
     */
    private var orderItem = printicularOrder.v2OrderItems.find {
        fun TaskAddProduct.getProductFromOriginalProductId() =
            getProduct(originalProductId)
        it.getLineItem((upsell.task as TaskAddProduct).getProductFromOriginalProductId()) != null
    }

    override fun subscribe(view: PlaceOrderNewContract.UpsellView) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun updateViews() {
        orderItem?.let { item ->
            fun TaskAddProduct.getProductFromOriginalProductId() =
                getProduct(originalProductId)

            fun TaskAddProduct.getProductFromUpsellProductId() =
                getProduct(upsellProductId)
            // Nothing is set on the view unless orderItem exists and the upsell's conditions are
            // met against the current order.
            if (upsell.doesMeetAllConditions(printicularOrder)) {
                upsell.upsellViewData.let { viewData ->
                    view?.setButtonColor(viewData.buttonColor)
                    view?.setButtonText(viewData.buttonText)
                    view?.setButtonTextColor(viewData.buttonTextColor)
                    view?.setHeaderText(viewData.titleText)
                    (upsell.task as? TaskAddProduct)?.let { task ->
                        (task.getProductFromOriginalProductId())?.let { originalProduct ->
                            (task.getProductFromUpsellProductId())?.let { upsellProduct ->
                                when (viewData.thumbnailDisplayType) {
                                    ThumbnailDisplayType.FRAMED_USER_IMAGE -> {
                                        setFramedUserImage(upsellProduct)
                                    }
                                    // The default-image and product-thumbnail types take the same
                                    // path here, and only the framed type looks for a frame.
                                    ThumbnailDisplayType.DEFAULT_USER_IMAGE -> {
                                        setProductImageThumbnail(upsellProduct)
                                    }
                                    ThumbnailDisplayType.PRODUCT_IMAGE_THUMBNAIL -> {
                                        setProductImageThumbnail(upsellProduct)
                                    }
                                }
                                // This runs after whichever branch was taken. The matrix comes
                                // from the order item's line item for the upsell product, so it is
                                // null while that product is not yet in the item.
                                view?.setThumbnailImage(
                                    item,
                                    originalProduct,
                                    upsellProduct,
                                    item.getLineItem(upsellProduct)?.thumbnailMatrix
                                )
                            }
                        }
                    }
                }
            }

        }
    }

    override fun upsell() {
        // The task changes the order itself, and the view is told to refresh only afterwards so
        // that it reads the changed order.
        upsell.task.runTask(printicularOrder)
        view?.invokeUpdate()
    }

    private fun setFramedUserImage(product: IProduct) {
        // Only photo-first items give a photo per product, so for other item types nothing is set.
        // orderItem is a mutable property, so Kotlin cannot smart-cast it and each use repeats the
        // cast.
        if (orderItem is PhotoFirstOrderItem) {
            ProductUtils.getSuitableFrame(
                (orderItem as PhotoFirstOrderItem).getPhoto(product),
                product
            )?.let { frame ->
                frame.productImageFrame?.let {
                    // The size and the frame image are set together, and only when a suitable
                    // frame exists and has a product image frame.
                    view?.setThumbnailViewSize(it)
                    view?.setFrameImage(frame)
                }
            }
        }
    }

    private fun setProductImageThumbnail(product: IProduct) {
        if (orderItem is PhotoFirstOrderItem) {
            view?.setThumbnailViewSize(
                (orderItem as PhotoFirstOrderItem).getPhoto(product),
                product,
                (orderItem as PhotoFirstOrderItem).isProductOrderItem
            )
        }
    }

    /**
     * Returns the print service's product with this id, or null. The candidates come from the
     * store's products, or from the print service's products when the store has none. They are
     * narrowed to the store's product codes when those codes exist.
     */
    private fun getProduct(productId: String): IProduct? {
        val store = printicularOrder.store
        val printService = printicularOrder.printService
        val allowedProductCodes = store?.productCodes
        var products = store?.products ?: printService?.products
        products = products?.filter {
            allowedProductCodes?.contains(it.productCode) ?: true //Null check, if allowedProducts is null, just return true, if there is a value, check if product.productCode is present in the list, and return that Boolean value
        }
        // Is it a single retailer, then we need to check if the product belongs to that retailer
        val isMyPrintServiceFulfillment = printServiceSettings?.isSingleRetailer == true
        val foundProduct = products?.find { it.id == productId }
        val productFound = foundProduct != null
        val fulfillmentType = printService.fulfillmentType
        // Three cases are accepted: pickup with a single retailer, pickup without one only if the
        // id was found in the narrowed list, and delivery always. Any other fulfillment type gives
        // null. For example, pickup with no single retailer and an id whose code is missing from
        // the store's codes gives null.
        if (fulfillmentType == FulfillmentType.PICKUP && (!isMyPrintServiceFulfillment && productFound) || (fulfillmentType == FulfillmentType.PICKUP && isMyPrintServiceFulfillment) || fulfillmentType == FulfillmentType.DELIVERY) {
            // The match is taken from the print service's full product list, not from the narrowed
            // list.
            return printicularOrder.printService.products?.find { it.id == productId }
        }

        return null
    }

}
