/*
 * Runs the product-category selection screen for one order item. It keeps only the given products
 * that belong to the category and suit the order item, and it picks a starting product. It then
 * sets up the attached view's selector, quantity controls, cropping controls and thumbnail. When
 * editing an existing line item, the presenter reuses that item and hides product and quantity
 * choice. Otherwise addToCart creates a new line item with the chosen quantity. The selected
 * product and quantity are state shared by these methods, and the view is reached only between
 * subscribe and unsubscribe.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.presenter

import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract
import com.zenvatia.printicularandroid.ui.cropingsupport.SvgGenerator
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import java.io.File
import kotlin.math.max
import kotlin.math.min

class Presenter(private val orderItem: V2OrderItem,
                private val lineItem: V2LineItem?,
                private val analyticsTracker: AnalyticsTracker,
                private val productCategory: ICategory,
                private val productId: String?,
                private val enableArtPrints: Boolean,
                baseProducts: List<IProduct>) : ProductCategorySelectionContract.Presenter {
    private var view: ProductCategorySelectionContract.View? = null
    private lateinit var selectedProduct: IProduct
    /**
     * Category ids are compared as strings, so a product counts only when its categoryId's
     * toString equals the category id exactly.
     */
    private val products = baseProducts.filter { productCategory.id == it.categoryId.toString() }
                                   .calculateValidProducts()
    private var quantity: Int = 1

    /**
     * Precedence is the edited line item's product, then the product matching productId, then the
     * first valid product. If all are null, selectedProduct stays uninitialised and reading it
     * throws, which isSelectedProductInitialised lets callers check.
     */
    init {
        (lineItem?.product ?:
         products.firstOrNull { it.id == productId } ?:
         products.firstOrNull())?.let { selectedProduct = it }
    }

    override fun subscribe(view: ProductCategorySelectionContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun updateView() {
        val photo = orderItem.getPhoto(selectedProduct)
        val frame = photo?.let { ProductUtils.getSuitableFrame(it, selectedProduct) }
        view?.let {
            it.setUpProductSelector()
            if (orderItem.isDesignerPrint) {
                it.hideCroppingControls()
            } else {
                it.showCroppingControls()
            }
        }

        val thumbnailSettingsBuilder = ThumbnailViewSettings.Builder(orderItem, selectedProduct)
                .enableCropping(!orderItem.isDesignerPrint, false)
        when {
            // A product image frame from ProductUtils takes priority, and then view size, canvas
            // overlay and shadow are not set.
            frame != null && frame.productImageFrame != null -> thumbnailSettingsBuilder.setFrameResource(true, frame.productImageFrame!!)
            else -> {
                thumbnailSettingsBuilder.setViewSize(ImageSizeCalculator().isPortrait(photo))
                // A positive wrap value selects the canvas overlay; a missing or zero wrap gets a
                // drop shadow instead.
                if (selectedProduct.productMetaData?.wrap ?: 0 > 0) {
                    thumbnailSettingsBuilder.enabledCanvasOverlay()
                } else {
                    thumbnailSettingsBuilder.enableShadow()
                }
            }
        }
        // While editing, product and quantity stay fixed, so those controls are hidden and crop
        // information is shown in their place.
        if (isEditing()) {
            view?.hideProductSelector()
            view?.hideQuantityControls()
            view?.showCropInformation()
        } else {
            view?.showProductSelector()
            view?.showQuantityControls()
            view?.showProductCategoryInformation(productCategory)
        }
        view?.setUpThumbnailView(thumbnailSettingsBuilder.build(), orderItem, selectedProduct)
    }

    override fun isEditing() = lineItem != null

    override fun addToCart() {
        if (lineItem == null) {
            // Add-to-cart is logged only for new items, not when an edited line item is saved
            // again.
            analyticsTracker.logAddToCart(selectedProduct)
        }
        // OrderHelper may return null, in which case no quantity is set and no thumbnail save is
        // requested.
        val nonNullLineItem = lineItem ?: OrderHelper.addNewLineItem(orderItem, selectedProduct)
        if (nonNullLineItem != null) {
            if (lineItem == null) {
                // Quantity is copied only onto a newly created line item, so an edited item keeps
                // its existing quantity.
                nonNullLineItem.quantity = quantity
            }
            view?.saveThumbnail(nonNullLineItem)
        }
    }

    override fun setSelectedProduct(product: IProduct) {
        this.selectedProduct = product
    }

    override fun incrementQuantity() {
        quantity++
        view?.updateQuantityTextView(quantity)
    }

    override fun decrementQuantity() {
        // Quantity never drops below 1, but the view is refreshed even when the value did not
        // change.
        if (quantity > 1) quantity--
        view?.updateQuantityTextView(quantity)
    }


    override fun assignSvgToLineItem(lineItem: V2LineItem,
                                     matrix: FloatArray,
                                     drawableWidth: Int,
                                     drawableHeight: Int,
                                     viewWidth: Int,
                                     viewHeight: Int) {

        // The SVG viewBox spans the on-screen view from its origin, so the matrix maps the
        // drawable into view coordinates.
        val viewBox = SvgGenerator.ViewBox(0, 0, viewWidth, viewHeight)
        val svg = SvgGenerator().generateSvgForImage(viewBox, matrix, drawableWidth, drawableHeight, null)
        lineItem.svg = svg
        lineItem.setMatrix(matrix)
    }

    override fun generatePreviewPhoto(preview: File,
                                      previewWidth: Int, previewHeight: Int) {
        // The line item is found by the selected product's id, so for a new item this is the one
        // addToCart just added.
        val lineItem = getLineItem()
        val frameUri = Uri.fromFile(preview)
        // A PhotoFirstOrderItem takes the source type from its original photo; other order items
        // take it from getPhoto(null).
        val sourceTypeEnum = if (orderItem is PhotoFirstOrderItem) (orderItem.originalPhoto.sourceTypeEnum) else orderItem.getPhoto(null)?.sourceTypeEnum
        val croppedPhoto = Photo(preview.path, frameUri, frameUri, sourceTypeEnum, "image/jpeg")
        // The frame's own size is preferred over the rendered preview size when the line item has
        // a product image frame.
        croppedPhoto.width = lineItem?.productImage?.productImageFrame?.width ?: previewWidth
        croppedPhoto.height = lineItem?.productImage?.productImageFrame?.height ?: previewHeight
        lineItem?.croppedPhotoThumbnail = croppedPhoto
        // isAdded is true only when no line item was passed in, meaning a new item was created.
        view?.finishView(orderItem, selectedProduct, isAdded = (this.lineItem == null))

    }

    override fun getWrap(imageViewWidth: Int, imageViewHeight: Int): Int {
        val photo = orderItem.getPhoto(selectedProduct)
        val width = selectedProduct.getPixelWidth(true) ?: 0
        val height = selectedProduct.getPixelHeight(true) ?: 0
        // Example: a landscape photo, a 1200×1800 px product and a 600 px view height give size
        // 1800 and scale 1/3, so a wrap of 90 becomes 30 px.
        var viewWidth = imageViewHeight
        // Landscape, square or missing photos scale by the longer side against the view height,
        // portrait photos by the shorter side against the view width
        val size = if (photo == null || ImageSizeCalculator().isLandscapePhoto(photo) || ImageSizeCalculator().isSquarePhoto(photo)) {
            max(width, height)
        } else {
            viewWidth = imageViewWidth
            min(width, height)
        }
        val scale = viewWidth / size.toDouble()
        return ((selectedProduct.productMetaData?.wrap ?: 0) * scale).toInt()
    }

    override fun getProducts(): List<IProduct> {
        // Filtering runs again here, so products used by line items added since construction are
        // left out too.
        return products.calculateValidProducts()
    }

    private fun getLineItem(): V2LineItem? {
        return orderItem.lineItems.firstOrNull { it.product?.id == selectedProduct.id }
    }

    /**
     * This checks the lateinit field directly, without touching selectedProduct's value.
     */
    override fun isSelectedProductInitialised() = this::selectedProduct.isInitialized

    // Keeps the products that fit the order item, minus those already used by its line items
    private fun List<IProduct>.calculateValidProducts(): List<IProduct> {
        // Designer prints cast the order item's photo to DesignerPrintsPhoto, and product order
        // items get no products at all.
        val validProductList = (if (orderItem.isDesignerPrint) {
            ProductUtils.getDesignerPrintProducts(this,
                    orderItem.getPhoto(null) as DesignerPrintsPhoto,
                    enableArtPrints)
        } else if (orderItem.isProductOrderItem) {
            emptyList()
        } else {
            ProductUtils.getNonArtPrintProducts(this)
        }).toMutableList()
        // Only products that line items already use and that appear in this list are removed,
        // compared by IProduct equality.
        val otherProducts = orderItem.lineItems
                .map { it.product }
                .filterNotNull()
                .filter { this.contains(it) }
                .toSet()
        validProductList.removeAll(otherProducts)

        return validProductList
    }
}
