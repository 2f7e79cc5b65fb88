/*
 * Drives the template editing screen. It holds the chosen product, template, quantity and per-page
 * configurations, and pushes them to an attached EditTemplatesContract.View. subscribe attaches
 * the view and unsubscribe clears it; every view call is null-safe, so calls made while no view is
 * attached only change state. Choosing a product or template regenerates the page configurations,
 * which thumbnails, region selection and text or image editing then read and change through
 * selectedIndex. addToCart copies the gathered state into a new or existing line item, and the
 * assign methods then append rendered component images and orientation to that item.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IClient
import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateTextRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.extensions.generateTemplatePageConfiguration
import com.zenvatia.printicularandroid.extensions.isFilteredImageProduct
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.model.ProductGroup
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.model.getVariantFromProduct
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstLineItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils

/**
 * Every dependency comes in through the constructor. The fields below are initialised in
 * declaration order, and later ones read earlier ones, so reordering them changes the results.
 */
class Presenter(override val sdk: PrinticularSDK,
                override val orderItem: V2OrderItem,
                override val lineItem: V2LineItem?,
                val selectedProductId: String?,
                override val categoryId: String,
                override val subcategoryId: String? = null,
                override val printService: IPrintService,
                override val baseProductList: List<IProduct>,
                override val store: IStore?,
                override val v2Client: IClient,
                override var selectedRegion: ProductTemplateRegion? = null,
                override var inEditMode: Boolean = false,
                private val productGroup: ProductGroup? = null,

                private val availableTextColors: List<IColor>,
                private val availableTextFonts: List<IFont>,
                private val minimumTextSize: Int?,
                private val templateRepository: TemplateRepository,
                private val tracker: AnalyticsTracker,
                private val enableArtPrints: Boolean) :
        EditTemplatesContract.Presenter {


    /**
     * Starts from the edited line item's quantity, or 1 for a new item. Only decreaseQuantity
     * bounds it, and it never goes below 1.
     */
    private var quantity = lineItem?.quantity ?: 1
    /**
     * Must be set before products is computed, because calculateValidProducts filters products by
     * this template's page ratio.
     */
    private var selectedTemplate = lineItem?.productTemplate
    /**
     * Computed while view is still null. When it is recomputed later, an empty result asks the
     * view to finish the activity.
     */
    private var products = calculateValidProducts(baseProductList, orderItem)
    /**
     * Card inside and back templates filled by getTemplatePages. It is still null while the
     * constructor builds the first pageConfigurations, so those start with only the main page
     * until they are regenerated.
     */
    private var pageProductTemplate: List<ProductTemplate>? = null
    /**
     * The choice falls back in this order: the edited line item's product, then the product whose
     * id matches selectedProductId, then the first valid product.
     */
    override var selectedProduct = lineItem?.product ?: products.firstOrNull { it.id == selectedProductId } ?: products[0]
    /**
     * Index into pageConfigurations of the page being edited. Product or template changes reset it
     * to 0.
     */
    private var selectedIndex = 0

    /**
     * For a photo book, only the line item's first page configuration (the cover) is reused. Other
     * products reuse the whole stored list. With no stored list, the pages are generated from the
     * template and product.
     */
    private var pageConfigurations: List<TemplatePageConfiguration>? = if (selectedProduct.isPhotoBookProduct()) {
        lineItem?.pageConfigurations?.take(1)
    } else {
        lineItem?.pageConfigurations
    } ?: generateTemplatePageConfigurations(selectedTemplate, selectedProduct)
    override var view: EditTemplatesContract.View? = null

    override fun subscribe(view: EditTemplatesContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * Chooses one of three refresh paths. A region configuration redraws only the page that
     * contains it. updateDisplayOnly redraws all thumbnails and the save text. Otherwise the
     * product, design, quantity and name controls are refreshed as well. Photo books also pass the
     * line item's first photo to the thumbnail view.
     */
    override fun updateViews(updateDisplayOnly: Boolean, regionConfiguration: ProductTemplateRegionConfiguration?) {

        if (regionConfiguration != null) {
            findAndUpdateCorrectPage(regionConfiguration)
        } else if (updateDisplayOnly) {
            view?.updateThumbnailView(pageConfigurations ?: emptyList(), orderItem, selectedProduct,
                if (selectedProduct.isPhotoBookProduct()) { lineItem?.photos?.firstOrNull() } else { null } )
            view?.updateSaveButtonText()
            view?.hideProgress()
        } else {
            updateAncillaryViews(false)
            view?.updateThumbnailView(pageConfigurations ?: emptyList(), orderItem, selectedProduct,
                    if (selectedProduct.isPhotoBookProduct()) { lineItem?.photos?.firstOrNull() } else { null } )
            view?.updateSaveButtonText()
            view?.hideProgress()
        }
    }

    override fun isPhotoBookProduct(): Boolean = selectedProduct.isPhotoBookProduct()

    /**
     * True when the product metadata has either a default or a backup transformation id.
     */
    override fun isRemoteFilterProduct(): Boolean =  (selectedProduct.productMetaData?.defaultTransformationId != null) || (selectedProduct.productMetaData?.backupTransformationId != null)

    /**
     * Finds the first page whose region list contains an equal configuration and redraws only that
     * thumbnail. The return leaves the whole method, so later pages are not checked, and nothing
     * happens when no page matches.
     */
    override fun updateTextOnThumbnailView(textRegionConfig: TextRegionConfiguration) {
        pageConfigurations?.let { pageConfigurations ->
            pageConfigurations.forEachIndexed { index, templatePageConfiguration ->
                if (templatePageConfiguration.regionConfigurations.any { it == textRegionConfig } ) {
                    view?.updateThumbnailIndex(index, inEditMode)
                    return
                }
            }
        }
    }

    /**
     * True only when the presenter was built with an existing line item rather than for a new one.
     */
    override fun isEditing(): Boolean = lineItem != null

    /**
     * forceUpdate is passed straight to the design bottom sheet. setSelectedProductItem sets it
     * when the product's folded state changes.
     */
    private fun updateAncillaryViews(forceUpdate: Boolean) {
        // Takes the category from the last valid product in the current category. If none is
        // found, an empty display name is sent.
        val selectedProductCategory = products.lastOrNull { it.category?.id == categoryId }?.category
        view?.setQuantity(quantity)
        view?.updateSelectProductBottomSheet(products, selectedProduct, selectedProductCategory?.displayName ?: "")
        // categoryId must hold numeric text, because toInt throws NumberFormatException otherwise.
        view?.updateSelectDesignBottomSheet(orderItem,
                categoryId.toInt(),
                productGroup?.templateType,
                selectedTemplate,
                selectedProduct,
                selectedProductCategory?.displayName ?: "",
                forceUpdate)
        handleDecrementButton()
        view?.updateProductName(selectedProduct)
    }

    /**
     * Does nothing when the mode is unchanged. Leaving edit mode clears the selected region on
     * every page before the thumbnails are redrawn, so no highlight stays visible.
     */
    override fun updateEditingMode(inEditMode: Boolean) {
        if (this.inEditMode != inEditMode) {
            this.inEditMode = inEditMode
            if (!inEditMode) {
                pageConfigurations?.forEach { it.selectedRegion = null }
            }
            view?.updateAllThumbnails(this.inEditMode)
        }
    }

    /**
     * Same search as updateTextOnThumbnailView, for any region type. It redraws only the first
     * page that holds the configuration.
     */
    private fun findAndUpdateCorrectPage(productTemplateRegionConfiguration: ProductTemplateRegionConfiguration) {
        pageConfigurations?.let { pageConfigurations ->
            pageConfigurations.forEachIndexed { index, templatePageConfiguration ->
                if (templatePageConfiguration.regionConfigurations.any { it == productTemplateRegionConfiguration }) {
                    view?.updateThumbnailIndex(index, inEditMode)
                    return
                }
            }
        }
    }

    /**
     * Clears the old page's selection and, in edit mode, redraws the old thumbnail so its
     * highlight goes away. It then moves to the new index and auto-selects that page's first text
     * region.
     */
    override fun setSelectedIndex(index: Int) {
        pageConfigurations?.get(selectedIndex)?.selectedRegion = null
        if (inEditMode) {
            view?.updateThumbnailIndex(selectedIndex, inEditMode)
        }
        selectedIndex = index
        // Both get calls on the non-null list require a valid index, because List.get throws on an
        // out-of-range one.
        pageConfigurations?.get(index)?.let { pageConfiguration ->
            pageConfiguration.regionConfigurations.firstOrNull { it is TextRegionConfiguration }?.let { textRegionConfiguration ->
                if (inEditMode) {
                    pageConfiguration.selectedRegion = textRegionConfiguration.productTemplateRegion
                    view?.updateTextBottomSheets(textRegionConfiguration as TextRegionConfiguration)
                    view?.updateThumbnailIndex(index, inEditMode)
                }
            } ?: let {
                view?.hideAlignBottomSheet()
                view?.hideColorBottomSheet()
                view?.hideFontBottomSheet()
                view?.hideEditTextBottomSheet()
                view?.hideSizeBottomSheet()
                view?.hideTextEditingBottomSheet()
            }
        }
    }

    /**
     * Mirrors the new count into the edited line item, if one exists, and enables the decrement
     * button once the count is above 1.
     */
    override fun increaseQuantity() {
        quantity++
        lineItem?.quantity = quantity
        assignLineItemQuantity()
        handleDecrementButton()
        view?.setQuantity(quantity)
    }

    /**
     * Floors at 1. For example, 2 becomes 1 and disables the decrement button, and a further call
     * leaves 1 unchanged.
     */
    override fun decreaseQuantity() {
        if (quantity > 1) {
            quantity--
        }
        assignLineItemQuantity()
        handleDecrementButton()
        view?.setQuantity(quantity)
    }

    /**
     * Compares the template variant for the old and the new product before selectedProduct is
     * replaced. The current variant has to be read first, while selectedProduct still holds the
     * old product.
     */
    override fun setSelectedProductItem(product: IProduct) {
        view?.showProgress()
        val currentVariant = selectedTemplate?.getVariantFromProduct(selectedProduct)
        val newVariant = selectedTemplate?.getVariantFromProduct(product)
        val hasBookOrientationChanged = selectedProduct.isProductFolded != product.isProductFolded
        selectedProduct = product
        // The template is kept when it has a variant for the new product and the folded state is
        // unchanged. Pages are rebuilt only if the variant actually differs, so existing edits
        // survive a switch between products that share a variant.
        if ( (newVariant != null ) && !hasBookOrientationChanged) {
            if (currentVariant != newVariant) {
                pageConfigurations = null
                pageConfigurations = generateTemplatePageConfigurations(selectedTemplate, selectedProduct)
                clearSelectedRegions()
            }
        } else {
            // Otherwise the template is dropped and template-less pages are built, because the
            // current design cannot apply to the new product.
            pageConfigurations = null
            selectedTemplate = null
            pageConfigurations = generateTemplatePageConfigurations(null, selectedProduct)
            clearSelectedRegions()
        }
        // The page list may have changed length, so editing restarts on the first page.
        selectedIndex = 0
        updateAncillaryViews(hasBookOrientationChanged)
        handleThumbnailDisplay()
    }

    /**
     * A template is accepted when it is offered for the currently selected product or when the
     * repository already holds it. Other calls are ignored entirely.
     */
    override fun setSelectedTemplate(productTemplate: ProductTemplate?, forProduct: IProduct?) {

        val validProduct = (forProduct == selectedProduct || templateRepository.templates.contains(productTemplate))

        if (validProduct) {
            // Pages are rebuilt only when the template really changes. Choosing the same template
            // again just refreshes the display.
            if (selectedTemplate != productTemplate) {
                view?.showProgress()
                selectedTemplate = productTemplate
                pageConfigurations = generateTemplatePageConfigurations(selectedTemplate, selectedProduct)
                selectedIndex = 0
                clearSelectedRegions()
                // The product list is recomputed because calculateValidProducts keeps only
                // products whose ratio matches the newly selected template.
                updateProductBottomSheet()
            }
            updateViews(true, null)
            handleThumbnailDisplay()
        }
    }

    override fun updateProductBottomSheet() {
        products = calculateValidProducts(baseProductList, orderItem)
        // Takes the first matching product's category, while updateAncillaryViews takes the last.
        val selectedProductCategory = products.firstOrNull{ it.category?.id == categoryId }?.category
        view?.updateSelectProductBottomSheet(products, selectedProduct, selectedProductCategory?.displayName  ?: "")
    }

    /**
     * Searches every page in order and returns the first configuration whose region equals the
     * argument, or null when none does. A null argument matches a configuration whose region is
     * null.
     */
    override fun getRegionConfiguration(productTemplateRegion: ProductTemplateRegion?): ProductTemplateRegionConfiguration? {
        pageConfigurations?.forEach { pageConfiguration ->
            pageConfiguration.regionConfigurations.forEach { regionConfiguration ->
                if (regionConfiguration.productTemplateRegion == productTemplateRegion) {
                    return regionConfiguration
                }
            }
        }
        return null
    }

    /**
     * Records the region both on the presenter and on the current page so the thumbnail can
     * highlight it.
     */
    override fun onProductTemplateRegionSelected(productTemplateRegion: ProductTemplateRegion?) {
        selectedRegion = productTemplateRegion
        pageConfigurations?.get(selectedIndex)?.selectedRegion = selectedRegion
        val configuration = getRegionConfiguration(selectedRegion)
        if (configuration != null) {
            // Text regions open the text controls. Image regions, and a null region, open the
            // image editor when the order already has a photo for the product, and the photo
            // picker otherwise. A region of any other type does nothing.
            when (selectedRegion) {
                is ProductTemplateTextRegion -> {
                    view?.showEditTextControlsBottomSheet(configuration as TextRegionConfiguration)
                }
                is ProductTemplateImageRegion, null -> {
                    if (orderItem.getPhoto(selectedProduct) != null) {
                        view?.showEditImageBottomSheet(orderItem, selectedProduct, configuration as ImageRegionConfiguration)
                    } else {
                        // The picker's apply callback calls onPhotosUpdated with
                        // resetPageConfigurations true, so all pages are rebuilt around the new
                        // photos.
                        view?.launchPhotoPicker(selectedProduct.minimumImages,
                                listOf(),
                                configuration as ImageRegionConfiguration,
                                onDownLoadStarted = {
                                    view?.showProgress()
                                },
                                onDownloadFailed = {
                                    view?.hideProgress()
                                },
                                onApply = {
                                    view?.hideProgress()
                                    onPhotosUpdated(it, configuration as ImageRegionConfiguration, true)
                                })
                    }
                }
            }
        }
    }

    /**
     * Only product-first orders write the photos into the order item. Photo-first orders just
     * clear selections and redraw the affected page. Both paths then enable the save button when a
     * photo exists for the product.
     */
    override fun onPhotosUpdated(selectedPhotos: List<Photo>, productTemplateImageRegionConfiguration: ImageRegionConfiguration, resetPageConfigurations: Boolean) {
        when (orderItem) {
            is ProductFirstOrderItem -> {
                // A photo book keeps its existing photo list and swaps in updated copies. Other
                // products take the selection as their whole photo list.
                if (selectedProduct.isPhotoBookProduct()) {

                    // Updating already existing photos with new region details
                    val photos = arrayListOf<Photo>()
                    with(orderItem) {
                        // Photos that also appear in selectedPhotos are replaced by the matching
                        // selected photo. Others are kept, so the list's length and order stay the
                        // same.
                        lineItems.first().photos.forEachIndexed { index, photo ->
                            if (selectedPhotos.contains(photo)) {
                                // indexOf uses equality, so an updated copy that compares equal
                                // replaces the stored photo. For example, existing [a, b, c] with
                                // selected [b2], where b2 equals b, gives [a, b2, c]. Selected
                                // photos not already in the list are not added.
                                photos.add(selectedPhotos[selectedPhotos.indexOf(photo)])
                            } else {
                                photos.add(photo)
                            }
                        }
                        setPhotos(photos)
                    }
                } else {
                    orderItem.setPhotos(selectedPhotos)
                }


                // Resetting rebuilds every page from the current template and product. Without it,
                // only the page that holds the given image region is redrawn.
                if (resetPageConfigurations) {
                    pageConfigurations = generateTemplatePageConfigurations(selectedTemplate, selectedProduct)
                    clearSelectedRegions()
                    updateViews(true, null)
                } else {
                    clearSelectedRegions()
                    updateViews(true, productTemplateImageRegionConfiguration)
                }
                view?.updateSaveButtonState(isSaveButtonEnabled())
            }

            is PhotoFirstOrderItem -> {
                clearSelectedRegions()
                updateViews(true, productTemplateImageRegionConfiguration)
                view?.updateSaveButtonState(isSaveButtonEnabled())
            }
        }
    }

    /**
     * Does nothing when there is no page configuration. Otherwise it writes the first page into
     * slot 0 of the line item's stored pages, which must hold at least one entry, plus the
     * template, variant key and template id. It then moves on even if there is no line item.
     */
    override fun updateBookCoverImage() {

        pageConfigurations?.let {
            it.firstOrNull()?.let { pageConfiguration ->
                lineItem?.let { lineItem ->
                    lineItem.pageConfigurations?.let { pageConfigurations ->
                        pageConfigurations[0] = pageConfiguration
                    }
                    lineItem.productTemplate = selectedTemplate
                    lineItem.productTemplateVariantId = selectedTemplate?.getVariantFromProduct(selectedProduct)?.key
                    lineItem.designerPrintTemplateId = selectedTemplate?.id
                }

                view?.goToNextScreen(false)
            }
        }
    }

    /**
     * Analytics are logged only outside the product-first flow. Swapping the product on an edited
     * item logs a removal and an add, a new item logs an add, and an unchanged product logs
     * nothing.
     */
    override fun addToCart(isProductFirstFlow: Boolean) {

        if (!isProductFirstFlow) {
            lineItem?.let {
                if (it.product != selectedProduct) {
                    tracker.logRemoveFromCart(it.product)
                    tracker.logAddToCart(selectedProduct)
                }
            }

            if (lineItem == null) {
                tracker.logAddToCart(selectedProduct)

            }
        }

        // OrderHelper creates the line item when not editing. If that yields null, nothing is
        // written and no navigation happens.
        val lineItemResult = lineItem ?: OrderHelper.addNewLineItem(orderItem, selectedProduct)

        lineItemResult?.let { lineItem ->
            lineItem.quantity = quantity
            lineItem.product = selectedProduct
            lineItem.productTemplate = selectedTemplate

            // The item counts as vertical when the variant's first page is taller than it is wide.
            // For example, a page 8 wide and 10 high gives true. A missing page compares 0 with 0
            // and gives false.
            selectedTemplate?.getVariantFromProduct(selectedProduct)?.let {
                val firstPage = it.pages.firstOrNull()
                lineItem.isVertical = (firstPage?.height ?: 0) > (firstPage?.width ?: 0)
            }

            lineItem.productTemplateVariantId = selectedTemplate?.getVariantFromProduct(selectedProduct)?.key
            lineItem.designerPrintTemplateId = selectedTemplate?.id
            // Component images, SVG locations and print images are reset, so the assign methods,
            // which append, start from an empty list for this item.
            lineItem.componentImages = emptyList()
            lineItem.pageConfigurations = pageConfigurations?.toMutableList()
            lineItem.svgFileLocations = arrayListOf()
            lineItem.images.clear()
            lineItem.primaryImages.clear()

            // Product-first items and filtered-image products first render their component images,
            // which later reach the assign methods. Other items go straight to the next screen.
            if (lineItem is ProductFirstLineItem || selectedProduct.isFilteredImageProduct()) {
                view?.renderComponentImages(lineItem)
            } else {
                view?.goToNextScreen(isProductFirstFlow)
            }
        }
    }

    /**
     * Sizes come from the photo book cover metadata, with 0 when absent. Here width and height
     * matter only for isVertical, and only when there is no orientation override.
     */
    override fun assignCoverImageToLineItem(componentImages: List<ComponentImage>,
                                            pageConfiguration: TemplatePageConfiguration) {
        val lineItemResult = lineItem ?: orderItem.getLineItem(selectedProduct)

        lineItemResult?.let { lineItem ->

            val page = pageConfiguration.page

            val bookWidth = selectedProduct.productMetaData?.photoBookMetaData?.cover?.width?.toInt() ?: 0
            val bookHeight = selectedProduct.productMetaData?.photoBookMetaData?.cover?.height?.toInt() ?: 0

            // With no override, a page narrower than it is tall, or a portrait original photo when
            // there is no page, gives the short side as width. For example, a cover of 11 by 8
            // gives width 8 and height 11, so the item is vertical.
            var width =
                    when (selectedProduct.productMetaData?.orientationOverride) {
                        ProductMetaData.OrientationOverride.PORTRAIT -> {
                            bookWidth.coerceAtMost(bookHeight)
                        }
                        ProductMetaData.OrientationOverride.LANDSCAPE -> {
                            bookWidth.coerceAtLeast(bookHeight)
                        }
                        else -> {

                            if (page != null) {
                                if (page.width!! < page.height!!) {
                                    bookWidth.coerceAtMost(bookHeight)
                                } else {
                                    bookWidth.coerceAtLeast(bookHeight)
                                }
                            } else if (ImageSizeCalculator().isPortrait(orderItem.getPhoto(selectedProduct))) {
                                // Check the original photo's orientation
                                bookWidth.coerceAtMost(bookHeight)
                            } else {
                                bookWidth.coerceAtLeast(bookHeight)
                            }
                        }
                    }

            var height =
                    when (selectedProduct.productMetaData?.orientationOverride) {
                        ProductMetaData.OrientationOverride.PORTRAIT -> {
                            bookHeight.coerceAtLeast(bookWidth)
                        }
                        ProductMetaData.OrientationOverride.LANDSCAPE -> {
                            bookHeight.coerceAtMost(bookWidth)
                        }
                        else -> {
                            if (page != null) {
                                if (page.width!! < page.height!!) {
                                    bookHeight.coerceAtLeast(bookWidth)
                                } else {
                                    bookHeight.coerceAtMost(bookWidth)
                                }
                            } else if (ImageSizeCalculator().isPortrait(orderItem.getPhoto(selectedProduct))) {
                                // Check the original photo's orientation
                                bookHeight.coerceAtLeast(bookWidth)
                            } else {
                                bookHeight.coerceAtMost(bookWidth)
                            }
                        }
                    }

            // Set the remote file location of each component image
            val basePath = v2Client.uploadBucket ?: ""
            componentImages.forEach { image ->
                image.setRemoteFileLocation(basePath, sdk.getDeviceId())
            }

            // Appends rather than replaces, so repeated calls keep the images from earlier calls
            // on the same line item.
            lineItem.componentImages = lineItem.componentImages.toMutableList().apply {
                addAll(componentImages)
            }

            // An override fixes the orientation. Otherwise the item is vertical only when the
            // computed height exceeds the width.
            lineItem.isVertical = when (selectedProduct.productMetaData?.orientationOverride) {
                ProductMetaData.OrientationOverride.PORTRAIT -> {
                    true
                }
                ProductMetaData.OrientationOverride.LANDSCAPE -> {
                    false
                }
                else -> {
                    height > width
                }
            }

            // Clear print images
            lineItem.clearImages()

            lineItem.productTemplateVariantId = selectedTemplate?.getVariantFromProduct(selectedProduct)?.key

        }
    }

    /**
     * Same flow as assignCoverImageToLineItem, but sized from the product's pixel dimensions. It
     * finds the line item by an equal product and also stores the current page configurations.
     */
    override fun assignNewImageToLineItem(componentImages: List<ComponentImage>,
                                          pageConfiguration: TemplatePageConfiguration) {
        val lineItemResult = lineItem ?: orderItem.lineItems.firstOrNull { it.product == selectedProduct }

        lineItemResult?.let { lineItem ->

            val page = pageConfiguration.page

            val pixelWidth = selectedProduct.getPixelWidth(true) ?: 0
            val pixelHeight = selectedProduct.getPixelHeight(true) ?: 0

            // For example, a product of 3600 by 2400 pixels with no override and a page 8 wide and
            // 10 high gives width 2400 and height 3600, so isVertical becomes true.
            val width =
                    when (selectedProduct.productMetaData?.orientationOverride) {
                        ProductMetaData.OrientationOverride.PORTRAIT -> {
                            pixelWidth.coerceAtMost(pixelHeight)
                        }
                        ProductMetaData.OrientationOverride.LANDSCAPE -> {
                            pixelWidth.coerceAtLeast(pixelHeight)
                        }
                        else -> {
                            if (page != null) {
                                if (page.width!! < page.height!!) {
                                    pixelWidth.coerceAtMost(pixelHeight)
                                } else {
                                    pixelWidth.coerceAtLeast(pixelHeight)
                                }
                            } else if (ImageSizeCalculator().isPortrait(orderItem.getPhoto(selectedProduct))) {
                                // Check the original photo's orientation
                                pixelWidth.coerceAtMost(pixelHeight)
                            } else {
                                pixelWidth.coerceAtLeast(pixelHeight)
                            }
                        }
                    }

            val height =
                    when (selectedProduct.productMetaData?.orientationOverride) {
                        ProductMetaData.OrientationOverride.PORTRAIT -> {
                            pixelHeight.coerceAtLeast(pixelWidth)
                        }
                        ProductMetaData.OrientationOverride.LANDSCAPE -> {
                            pixelHeight.coerceAtMost(pixelWidth)
                        }
                        else -> {
                            if (page != null) {
                                if (page.width!! < page.height!!) {
                                    pixelHeight.coerceAtLeast(pixelWidth)
                                } else {
                                    pixelHeight.coerceAtMost(pixelWidth)
                                }
                            } else if (ImageSizeCalculator().isPortrait(orderItem.getPhoto(selectedProduct))) {
                                // Check the original photo's orientation
                                pixelHeight.coerceAtLeast(pixelWidth)
                            } else {
                                pixelHeight.coerceAtMost(pixelWidth)
                            }
                        }
                    }

            // Set the remote file location of each component image
            val basePath = v2Client.uploadBucket ?: ""
            componentImages.forEach { image ->
                image.setRemoteFileLocation(basePath, sdk.getDeviceId())
            }

            lineItem.componentImages = lineItem.componentImages.toMutableList().apply {
                addAll(componentImages)
            }

            lineItem.isVertical = when (selectedProduct.productMetaData?.orientationOverride) {
                ProductMetaData.OrientationOverride.PORTRAIT -> {
                    true
                }
                ProductMetaData.OrientationOverride.LANDSCAPE -> {
                    false
                }
                else -> {
                    height > width
                }
            }

            // Clear print images
            lineItem.images.clear()
            // The current page configurations are copied into a new mutable list, so later edits
            // to the presenter's list do not change the line item's.
            lineItem.productTemplateVariantId = selectedTemplate?.getVariantFromProduct(selectedProduct)?.key
            lineItem.pageConfigurations = pageConfigurations?.toMutableList()

        }
    }

    /**
     * Prefers the current page's first text region. The return leaves the method before image
     * regions are considered. Otherwise it opens the first image region in the editor when a photo
     * exists, or in the photo picker when none does.
     */
    override fun handleEditTemplateSelected() {
        pageConfigurations?.get(selectedIndex)?.let { pageConfiguration ->
            pageConfiguration.regionConfigurations.firstOrNull { it is TextRegionConfiguration }?.let { textConfiguration ->
                selectedRegion = textConfiguration.productTemplateRegion
                pageConfiguration.selectedRegion = selectedRegion
                view?.showEditTextControlsBottomSheet(textConfiguration as TextRegionConfiguration)
                return
            }
            pageConfiguration.regionConfigurations.firstOrNull { it is ImageRegionConfiguration }?.let { imageConfiguration ->
                if (orderItem.getPhoto(selectedProduct) != null) {
                    selectedRegion = imageConfiguration.productTemplateRegion
                    pageConfiguration.selectedRegion = selectedRegion
                    view?.showEditImageBottomSheet(orderItem, selectedProduct, imageConfiguration as ImageRegionConfiguration)
                } else {
                    view?.launchPhotoPicker(selectedProduct.minimumImages,
                            listOf(),
                            imageConfiguration as ImageRegionConfiguration,
                            onDownLoadStarted = {
                                view?.showProgress()
                            },
                            onDownloadFailed = {
                                view?.hideProgress()
                            },
                            onApply = {
                                view?.hideProgress()
                                onPhotosUpdated(it, imageConfiguration as ImageRegionConfiguration, true)
                            })
                }
            }
        }
    }

    /**
     * A missing print service id becomes an empty string. Each batch from the repository replaces
     * pageProductTemplate with the card inside-left, inside-right and back templates found in it,
     * in that fixed order, and skips any that are absent.
     */
    override fun getTemplatePages() {
        val printServiceId = printService?.id ?: ""

        templateRepository.getTemplatePages(printServiceId,
                onNextItems = {
                    val templatePageProducts = arrayListOf<ProductTemplate>()
                    val insideLeft = it.firstOrNull { it.templateType == "card-inside-left" }
                    val insideRight = it.firstOrNull { it.templateType == "card-inside-right" }
                    val backCard = it.firstOrNull { it.templateType == "card-back" }

                    insideLeft?.let { it1 -> templatePageProducts.add(it1) }
                    insideRight?.let { it1 -> templatePageProducts.add(it1) }
                    backCard?.let { it1 -> templatePageProducts.add(it1) }

                    pageProductTemplate = templatePageProducts
                },
                onError = { it?.printStackTrace() },
                onLastPageFetched = { }
        )
    }

    /**
     * Clears the highlighted region on every page, but not the presenter's own selectedRegion
     * field.
     */
    override fun clearSelectedRegions() {
        pageConfigurations?.forEach { it.selectedRegion = null }
    }

    private fun assignLineItemQuantity() {
        lineItem?.quantity = quantity
    }

    /**
     * Page thumbnails show only for products that are not photo books and need more than one
     * image. For example, minimumImages 3 shows them, while 1 or null hides them.
     */
    private fun handleThumbnailDisplay() {
        if (!selectedProduct.isPhotoBookProduct()
                && (selectedProduct.minimumImages ?: 0) > 1) {
            view?.showPageThumbnails(orderItem, selectedProduct, pageConfigurations ?: emptyList())
        } else {
            view?.hidePageThumbnails()
        }
    }

    private fun handleDecrementButton() {
        if (quantity > 1) {
            view?.enableDecrementButton()
        } else {
            view?.disableDecrementButton()
        }
    }

    /**
     * Starts from designer-print products for designer-print orders, from none for product orders,
     * and from non-art-print products otherwise. It then narrows the list by category,
     * subcategory, existing line items and template ratio, in that order.
     */
    private fun calculateValidProducts(products: List<IProduct>, orderItem: V2OrderItem): List<IProduct> {
        val lineItemProducts = arrayListOf<IProduct>()
        orderItem.lineItems.forEach { it.product?.let { lineItemProducts.add(it) } }

        // A designer-print order must have a photo that is a DesignerPrintsPhoto, or the cast
        // throws ClassCastException.
        var cmsProducts = if (orderItem.isDesignerPrint) {
            ProductUtils
                    .getDesignerPrintProducts(products,
                            orderItem.getPhoto(null) as DesignerPrintsPhoto,
                            enableArtPrints)
        } else {
            if (orderItem.isProductOrderItem) {
                listOf()
            } else {
                ProductUtils.getNonArtPrintProducts(products)
            }
        }


        // Restrict by Category ID
        cmsProducts = cmsProducts.filter { "${it.categoryId}" == categoryId }

        // Restrict by Subcategory ID
        cmsProducts = cmsProducts.filter { it.productMetaData?.subcategoryId == subcategoryId }

        // Omit products that have already been added, except the one being edited
        cmsProducts = cmsProducts.filter { product ->
            lineItemProducts.firstOrNull { it.id == product.id }?.let {
                (product.id == lineItem?.product?.id)
            } ?: true
        }

        // Keep only products whose ratio matches the selected template
        cmsProducts = cmsProducts.filter { filterProductsForTemplate(it) }
        // An empty result asks the view to finish the activity, and the empty list is still
        // returned.
        if (cmsProducts.isEmpty()) {
            view?.finishActivity(false, false, null)
        }
        return cmsProducts
    }

    /**
     * Works out the product's long-to-short ratio from one of three sources: the photo book cover
     * size, then a ratio override written as width colon height, then the pixel size. For example,
     * an override of 4:5 gives 1.25 and 3000 by 2000 pixels gives 1.5.
     */
    private fun filterProductsForTemplate(product: IProduct): Boolean {

        val productLongSide = (product.getPixelWidth(true) ?: 0).coerceAtLeast(product.getPixelHeight(true) ?: 0)
        val productShortSide = (product.getPixelWidth(true) ?: 0).coerceAtMost(product.getPixelHeight(true) ?: 0)

        var productRatio = product.productMetaData?.ratioOverride

        var productRatioFloat = if (product.isPhotoBookProduct()) {
            val photoBookMetaData = product.productMetaData?.photoBookMetaData

            val ratioWidth = photoBookMetaData?.cover?.width ?: 0.0
            val ratioHeight = photoBookMetaData?.cover?.height ?: 0.0

            ratioWidth.coerceAtLeast(ratioHeight).div(ratioWidth.coerceAtMost(ratioHeight))
        } else if (productRatio != null) {
            val ratioWidth = productRatio.split(":")[0].toDouble()
            val ratioHeight = productRatio.split(":")[1].toDouble()
            ratioWidth.coerceAtLeast(ratioHeight).div(ratioWidth.coerceAtMost(ratioHeight))
        } else {
            productLongSide.toDouble().div(productShortSide)
        }

        // With no template every product is kept. A template with an empty variant list rejects
        // every product, and one with null variants also ends up false.
        val template = selectedTemplate ?: return true
        if (template.variants?.isEmpty() == true) {
            return false
        }
        template.variants?.forEach { variant ->
            val templateRatio = getPageRatio(variant)
            if (templateRatio != null) {
                // A product matches when any variant's page ratio is within TemplatesRepository's
                // tolerance of the product ratio. Orientation is ignored, because both ratios are
                // long side over short side.
                if (Math.abs(templateRatio - productRatioFloat) < TemplateRepository.TEMPLATES_RATIO_TOLERANCE) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Uses only the variant's first page, whose width and height must be present. For example, 10
     * by 8 and 8 by 10 both give 1.25. It returns null when the variant has no pages.
     */
    private fun getPageRatio(variant: ProductTemplateVariant): Double? {
        variant.pages?.firstOrNull()?.let { page ->
            val pageHeight = page.height!!
            val pageWidth = page.width!!
            val longSide = Math.max(pageWidth.toDouble(), pageHeight.toDouble())
            val shortSide = Math.min(pageWidth.toDouble(), pageHeight.toDouble())
            return longSide.div(shortSide)
        } ?: let {
            return null
        }
    }

    /**
     * Always builds a page from the main template, which may be null. It then adds one page per
     * fetched card template for non-photo-book products needing more than one image. For example,
     * minimumImages 4 with all three card templates fetched gives four pages.
     */
    private fun generateTemplatePageConfigurations(selectedTemplate: ProductTemplate?, selectedProduct: IProduct): List<TemplatePageConfiguration> {

        var selectedVariant = selectedTemplate?.getVariantFromProduct(selectedProduct)
        var selectedVariantFirstPage = selectedVariant?.pages?.firstOrNull()

        val pageConfigurations = arrayListOf<TemplatePageConfiguration>()

        pageConfigurations.add(selectedProduct.generateTemplatePageConfiguration(orderItem,
                lineItem,
                selectedTemplate,
                selectedVariant,
                selectedVariantFirstPage,
                availableTextColors,
                availableTextFonts,
                minimumTextSize ?: 8))

        if (!selectedProduct.isPhotoBookProduct() && (selectedProduct.minimumImages ?: 1) > 1) {
            pageProductTemplate?.forEach { pageProductTemplate ->
                selectedVariant = pageProductTemplate.getVariantFromProduct(selectedProduct)
                selectedVariantFirstPage = selectedVariant?.pages?.firstOrNull()

                pageConfigurations.add(selectedProduct.generateTemplatePageConfiguration(orderItem,
                        lineItem,
                        pageProductTemplate,
                        selectedVariant,
                        selectedVariantFirstPage,
                        availableTextColors,
                        availableTextFonts,
                        minimumTextSize ?: 8))
            }
        }

        return pageConfigurations
    }

    /**
     * Saving is allowed only once the order item has a photo for the selected product.
     */
    override fun isSaveButtonEnabled(): Boolean {
        val photo = orderItem.getPhoto(selectedProduct)
        return photo != null
    }

}
