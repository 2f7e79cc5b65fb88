/*
 * Presenter for a screen where the user picks a product from one category, optionally a design
 * template, and a quantity for an order item, then saves the result as a line item. In init it
 * narrows the category's products to the valid, still unused ones and picks a starting product.
 * After that it drives a nullable view through selectedProduct, selectedTemplate, quantity and
 * hasLoadedDesigns. The flow is subscribe, then createViews (which runs updateViews), then
 * getDesigns, then addToCart. The view then calls back into generatePreviewPhoto and
 * assignSvgToLineItem with the cropped output. A non-null lineItem puts the screen in editing
 * mode, which hides the product and quantity controls.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.presenter

import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import com.zenvatia.printicularandroid.screen.productdesignselection.model.TemplateRepository
import com.zenvatia.printicularandroid.ui.cropingsupport.SvgGenerator
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import java.io.File
import kotlin.math.abs

/**
 * Takes two AnalyticsTracker values: analyticsTracker is used only for add-to-cart events and
 * tracker only for the template-loading error.
 */
class Presenter(private val analyticsTracker: AnalyticsTracker,
                private val printServiceId: Int,
                private val orderItem: V2OrderItem,
                private val lineItem: V2LineItem?,
                private val productId: String?,
                private val productCategory: ICategory,
                private val repository: TemplateRepository,
                private val tracker: AnalyticsTracker,
                private val enableArtPrints: Boolean,
                baseProducts: List<IProduct>) :
        ProductDesignSelectionContract.Presenter {

    private var view: ProductDesignSelectionContract.View? = null
    /**
     * Computed once in init and never recomputed, so products added to the order later are not
     * removed from this list.
     */
    private val products: List<IProduct>

    /**
     * Set to true after either the success or the failure callback runs, so it means "a load
     * attempt finished", not "designs exist".
     */
    private var hasLoadedDesigns = false
    /**
     * Left uninitialised when there is no line item product and the filtered list is empty; every
     * member that reads it would then throw, so callers should check isSelectedProductInitialised
     * first.
     */
    private lateinit var selectedProduct: IProduct
    private var selectedTemplate: ProductTemplate? = null
    private var quantity: Int = 0

    init {
        // calculateValidProducts reads orderItem, which is already assigned because constructor
        // properties are initialised before this block.
        products = baseProducts.filter { it.category?.id == productCategory.id }.let(::calculateValidProducts)
        selectedTemplate = lineItem?.productTemplate ?: null
        quantity = 1
        // The starting product comes from the edited line item's product, else the product whose
        // id equals productId, else the first valid product. For example, with no line item and a
        // productId that has been filtered out, the first product in the list is used.
        var product = lineItem?.product
        if (lineItem == null || product == null) {
            product = products.firstOrNull { it.id == productId }
            if (product == null) {
                product = products.firstOrNull()
            }
        }
        // If all three lookups give null, selectedProduct stays uninitialised.
        product?.let { selectedProduct = it }
    }

    override fun subscribe(view: ProductDesignSelectionContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun createViews() {
        // A null category id becomes 0, which is not one of the excluded ids, so the design
        // section stays visible for it.
        if (shouldGetDesigns(productCategory.id?.toInt() ?: 0).not()) {
            view?.hideDesignTitle()
            view?.hideDesignRecyclerView()
            view?.hideRetryDesignView()
            view?.hideDesignRecyclerView()
        }
        // Cropping controls are shown only for orders that are not designer prints, matching
        // enableCropping in updateViews.
        if (orderItem.isDesignerPrint) {
            view?.hideCroppingControls()
        } else {
            view?.showCroppingControls()
        }
        val displayName = productCategory.displayName
        view?.setTitle(displayName ?: "")

        view?.setProductAdapterTitle(displayName ?: "")
        view?.setUpProductSelector()
        updateViews()
    }

    /**
     * Rebuilds the thumbnail settings from the current product and template on every call, so it
     * must run again after either one changes.
     */
    override fun updateViews() {
        val builder = ThumbnailViewSettings.Builder(orderItem, selectedProduct)
                .enableCropping(!orderItem.isDesignerPrint, false)
                .enableShadow()
        if (shouldGetDesigns(productCategory.id?.toInt() ?: 0)) {
            // A chosen template sets the thumbnail shape. Otherwise the view size follows whether
            // the order item's photo for this product is portrait.
            if (selectedTemplate != null) {
                builder.enableProductTemplate(selectedTemplate!!)
            } else {
                builder.setViewSize(ImageSizeCalculator().isPortrait(orderItem.getPhoto(selectedProduct)))
            }

            builder.enableShadow()
        } else {
            builder.setViewSize(ImageSizeCalculator().isPortrait(orderItem.getPhoto(selectedProduct)))
        }

        // When editing an existing line item, the product and quantity cannot be changed here.
        if (lineItem != null) {
            view?.hideProductSelector()
            view?.hideQuantityControls()
        } else {
            view?.showProductSelector()
            view?.showQuantityControls()
        }

        // The view is told to update the save button text here, after the editing-mode controls
        // above are shown or hidden.
        view?.updateSaveButtonText()
        view?.setUpThumbnailView(builder.build(), orderItem, selectedProduct)
        view?.setPagingListener()
    }

    override val isEditing: Boolean
        get() = lineItem != null

    override fun hasLoadedDesigns(): Boolean {
        return hasLoadedDesigns
    }

    /**
     * Hides all three design states before the request, so only the state chosen by a callback is
     * shown afterwards.
     */
    override suspend fun getDesigns() {
        if (shouldGetDesigns(productCategory.id?.toInt() ?: 0).not()) {
            view?.hideRetryDesignView()
            view?.hideNoDesignsView()
            view?.hideDesignRecyclerView()
            return
        }
        view?.hideRetryDesignView()
        view?.hideNoDesignsView()
        view?.hideDesignRecyclerView()
        // The first lambda receives the template list and the second receives a nullable error
        // whose message is logged.
        repository.getDesignTemplates(printServiceId,
                productCategory.id?.toInt() ?: 0,
                false, {
            hasLoadedDesigns = true
            if (it.isEmpty()) {
                view?.showNoDesignsView()
                view?.hideRetryDesignView()
                view?.hideDesignRecyclerView()
            } else {
                view?.hideNoDesignsView()
                view?.hideRetryDesignView()
                view?.showDesignRecyclerView()
                val photo = orderItem.getPhoto(selectedProduct)
                // The design selector is set up only when the order item has a photo for the
                // selected product. With no photo, the recycler is shown but left unpopulated.
                photo?.let { photo1 ->
                    view?.setUpDesignSelector(photo1, orderItem.isDesignerPrint, it, selectedProduct)
                }
            }
        }, {
            hasLoadedDesigns = true
            view?.showRetryDesignView()
            view?.hideDesignRecyclerView()
            view?.hideNoDesignsView()
            tracker.logError("failed_to_get_templates", null, null, null, it?.message)
        }) {
        }
    }

    override fun incrementQuantity() {
        quantity++
        view?.updateQuantityTextView(quantity)
    }

    override fun decrementQuantity() {
        // Quantity never drops below 1: decrementing from 1 leaves 1, but the view is still
        // refreshed.
        if (quantity > 1) {
            quantity--
        }
        view?.updateQuantityTextView(quantity)
    }

    /**
     * Analytics are logged only for new items, not when an existing line item is edited.
     */
    override fun addToCart() {
        if (lineItem == null) {
            analyticsTracker.logAddToCart(selectedProduct)
        }

        // When editing, the existing line item is reused and its quantity and product are left
        // untouched. Otherwise OrderHelper creates one, and if it returns null nothing is saved.
        val lineItem = this.lineItem ?: OrderHelper.addNewLineItem(orderItem, selectedProduct)
        if (lineItem != null) {
            if (this.lineItem == null) {
                lineItem.quantity = quantity
                lineItem.product = selectedProduct
            }
            view?.saveThumbnail(lineItem)
        }
    }

    override fun getSelectedProduct(): IProduct {
        return selectedProduct
    }

    /**
     * Changing the product refreshes the design list first and then rebuilds the thumbnail through
     * updateViews.
     */
    override fun setSelectedProduct(product: IProduct) {
        this.selectedProduct = product
        view?.updateDesignView(product)
        updateViews()
    }

    override fun getSelectedDesign(): ProductTemplate? {
        return selectedTemplate
    }

    /**
     * Does not refresh the view; the caller must call updateViews to show the new template.
     */
    override fun setSelectedDesign(productTemplate: ProductTemplate?) {
        selectedTemplate = productTemplate
    }

    override fun getProducts(): List<IProduct> {
        return products
    }

    /**
     * Attaches the cropped JPEG to the order's line item for the selected product and closes the
     * view. The flag passed to finishView is true when this screen created the item.
     */
    override fun generatePreviewPhoto(file: File, bitmapWidth: Int, bitmapHeight: Int) {
        val lineItem = getLineItem()
        val thumbnailViewSize = view?.getThumbnailViewSize()
        val uri = Uri.fromFile(file)
        // A photo-first order takes the source type from its original photo. Other orders take it
        // from their photo with a null product.
        val originalSource = if (orderItem is PhotoFirstOrderItem) {
            orderItem.originalPhoto.sourceTypeEnum
        } else {
            orderItem.getPhoto(null)?.sourceTypeEnum
        }
        val croppedPhoto = Photo(file.path, uri, uri, originalSource, "image/jpeg")
        // The thumbnail view's drawable size wins over the bitmap size when the view reports one.
        croppedPhoto.width = thumbnailViewSize?.drawableWidth ?: bitmapWidth
        croppedPhoto.height = thumbnailViewSize?.drawableHeight ?: bitmapHeight
        lineItem?.croppedPhotoThumbnail = croppedPhoto
        view?.finishView(orderItem, selectedProduct, this.lineItem == null)
    }

    /**
     * Writes the crop matrix, generated SVG, orientation and template identifiers onto the given
     * line item. Returns early without changes if the line item has no product.
     */
    override fun assignSvgToLineItem(lineItem: V2LineItem, matrix: FloatArray, drawableWidth: Int, drawableHeight: Int, viewWidth: Int, viewHeight: Int) {
        val product = lineItem.product ?: return
        val variant = getVariantFromProductAndTemplate(selectedTemplate, product)
        val page = variant?.pages?.firstOrNull()
        val isVertical: Boolean
        val svgResult: String
        // On the template path, the SVG is scaled by the smaller of the region-to-view ratios. For
        // example, a 1200x1800 region in a 400x500 view gives scaleX 3 and scaleY 3.6, so the
        // scale is 3.
        if (page != null && page.productTemplateTemplates != null) {
            val svgGenerator = SvgGenerator()
            val pageWidth = page.productTemplateImageRegions.firstOrNull()?.width ?: 0
            val pageHeight = page.productTemplateImageRegions.firstOrNull()?.height ?: 0
            val scaleX = pageWidth.toDouble() / viewWidth.toDouble()
            val scaleY = pageHeight.toDouble() / viewHeight.toDouble()
            val scale = kotlin.math.min(scaleX, scaleY)
            isVertical = (page.height ?: 0L) > (page.width ?: 0L)
            svgResult = svgGenerator.addImageToTemplateCoverSvg(page, matrix, drawableWidth.toDouble(), drawableHeight.toDouble(), scale, scale)
        } else {
            isVertical = drawableHeight > drawableWidth
            val viewBox = SvgGenerator.ViewBox()
            viewBox.setMinX(0)
            viewBox.setMinY(0)
            viewBox.width = viewWidth
            viewBox.height = viewHeight
            svgResult = SvgGenerator().generateSvgForImage(viewBox, matrix, drawableWidth, drawableHeight, null)
        }
        // A product orientation override wins: PORTRAIT gives vertical, and any other override
        // gives false. Only a null override falls back to the computed value. The override is read
        // from selectedProduct, not from lineItem.product.
        val isVerticalOrientation: Boolean = selectedProduct.productMetaData?.orientationOverride?.let {
            it == ProductMetaData.OrientationOverride.PORTRAIT
        } ?: isVertical
        lineItem.setMatrix(matrix)
        lineItem.svg = svgResult
        lineItem.isVertical = isVerticalOrientation
        // These are null when no template is selected or no variant matched.
        lineItem.designerPrintTemplateId = selectedTemplate?.id
        lineItem.productTemplateVariantId = variant?.key
        lineItem.productTemplate = selectedTemplate
    }

    /**
     * Chooses the template variant whose first page has the aspect ratio closest to the product's,
     * regardless of orientation, and accepts it only if the ratios are within 0.01. For example,
     * an 1800x1200 product (ratio 1.5) matches a 400x600 page, but not a 400x500 page (ratio
     * 1.25).
     */
    override fun getVariantFromProductAndTemplate(productTemplate: ProductTemplate?, product: IProduct?): ProductTemplateVariant? {
        val longSide: Int = maxOf((product?.getPixelWidth(false) ?: 0), (product?.getPixelHeight(false) ?: 0))
        val shortSide: Int =  minOf((product?.getPixelWidth(false) ?: 0), (product?.getPixelHeight(false) ?: 0))
        // Guards the division below when the product has no pixel size or is null.
        if (longSide == 0 || shortSide == 0) return null

        val productRatio = longSide / shortSide.toDouble()
        // Variants without pages sort last because their distance is Double.MAX_VALUE.
        val variants = productTemplate?.variants?.sortedBy { variant ->
            variant.pages.firstOrNull()?.let {
                abs(productRatio - getTemplateRatio(it))
            } ?: Double.MAX_VALUE
        }

        val variant = variants?.firstOrNull() ?: return null

        val template = variant.pages.firstOrNull() ?: return null

        // A product with no close enough variant gets null here, so assignSvgToLineItem falls back
        // to the plain image SVG.
        if (abs(productRatio - getTemplateRatio(template)) >= 0.01)  {
            return null
        }

        return variant
    }

    override val isDesignerPrint: Boolean
        get() = orderItem.isDesignerPrint

    override val categoryId: Int
        get() = productCategory.id?.toInt() ?: 0


    /**
     * Returns the first line item whose product id equals the selected product's. After addToCart
     * sets the product on a new item, that item matches.
     */
    private fun getLineItem(): V2LineItem? {
        var lineItem: V2LineItem? = null
        for (iterateLine in orderItem.lineItems) {
            if (iterateLine?.product?.id == selectedProduct.id) {
                lineItem = iterateLine
                break
            }
        }
        return lineItem
    }

    /**
     * Designer prints assume a PhotoFirstOrderItem holding a DesignerPrintsPhoto, and the casts
     * throw otherwise. Product order items get no products, and all other orders get the
     * non-art-print products.
     */
    private fun calculateValidProducts(products: List<IProduct>): List<IProduct> {
        val validProducts: List<IProduct>
        if (orderItem.isDesignerPrint) {
            val originalPhoto = (orderItem as PhotoFirstOrderItem).originalPhoto
            validProducts = ProductUtils.getDesignerPrintProducts(products, originalPhoto as DesignerPrintsPhoto, enableArtPrints)
        } else {
            if (orderItem.isProductOrderItem) {
                validProducts = emptyList()
            } else {
                //get non art prints
                validProducts = ProductUtils.getNonArtPrintProducts(products)
            }
        }

        // Collects the products already used by this order's line items, limited to those in the
        // incoming list.
        val lineResultingProducts = orderItem.lineItems
                .map { it.product }
                .filterNotNull()
                .filter { products.contains(it) }

        val calculatedValidProducts = ArrayList<IProduct>(validProducts)
        // Remove IProducts that already have line items associated with them
        calculatedValidProducts.removeAll(lineResultingProducts.toSet())
        return calculatedValidProducts
    }

    /**
     * The ratio is always at least 1 whatever the page orientation, for example 400x600 gives 1.5.
     * A zero side makes the double division non-finite.
     */
    private fun getTemplateRatio(page: ProductTemplatePage): Double {
        return maxOf(page.width.toDouble(), page.height.toDouble()) / minOf(page.width.toDouble(), page.height.toDouble())
    }

    override fun isSelectedProductInitialised(): Boolean {
        // Lets callers avoid touching selectedProduct when init could not choose one.
        return ::selectedProduct.isInitialized
    }

    /**
     * Designs are not fetched for these category ids
     */
    private fun shouldGetDesigns(categoryId: Int): Boolean {
        // Any id other than these five, including 0 for a missing category id, loads designs.
        return categoryId != 26 &&
                categoryId != 43 &&
                categoryId != 45 &&
                categoryId != 42 &&
                categoryId != 44
    }
}
