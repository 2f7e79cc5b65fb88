/*
 * Presenter for a photo book editing screen. It keeps one TemplatePageConfiguration per photo of
 * the line item, builds that list at construction and again when the product changes, and writes a
 * copy back into the line item on addToCart. Each page gets an image region that fits the photo
 * inside, crops it to the product's pixel size, or, for the cover, crops it to the first region of
 * the line item's template variant. Separately, it loads design templates and keeps those whose
 * category and page ratio match the selected product's cover. Every view call goes through the
 * nullable view, so calls made before subscribe or after unsubscribe update state but draw
 * nothing.
 */
package com.zenvatia.printicularandroid.screen.bookedit.presenter

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IClient
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.extensions.getDefaultFilter
import com.zenvatia.printicularandroid.extensions.getStaticPageCount
import com.zenvatia.printicularandroid.extensions.isCustomCoverAvailable
import com.zenvatia.printicularandroid.extensions.isWindowCoverAvailable
import com.zenvatia.printicularandroid.extensions.isWindowFirstPageAvailable
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.model.ComponentImageType
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.model.getVariantFromProduct
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.DisplayType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * When lineItem is null, most methods only change presenter state: there are no photos to
 * configure, and the result is an empty page list.
 */
class PhotoBookEditPresenter(override val sdk: PrinticularSDK,
                             override val v2Client: IClient,
                             override val orderItem: V2OrderItem,
                             override val lineItem: V2LineItem?,
                             override var selectedProduct: IProduct,
                             override val selectedCategory: CategoryListItem?,
                             override val printService: IPrintService,
                             private val templateRepository: TemplateRepository,
                             private val tracker: AnalyticsTracker) : PhotoBookEditContract.Presenter {

    override var view: PhotoBookEditContract.View? = null

    /**
     * Index into pageConfigurations of the page last clicked, where 0 is the cover; onPageClicked
     * sets it and updateViews reads it.
     */
    private var selectedIndex: Int = 0
    private var inEditMode: Boolean = false
    /**
     * Holds one entry per photo, in photo order; generateTemplatePageConfigurations also assigns
     * the same list object to lineItem.pageConfigurations.
     */
    private var pageConfigurations: List<TemplatePageConfiguration>
    /**
     * Stays null until the template request in getTemplates returns, and hasValidTemplates reports
     * false while it is null.
     */
    private var validTemplates: List<ProductTemplate>? = null

    init {
        // Runs before any view is attached, so the first build clears the line item's images and
        // svg file locations with no view involved.
        pageConfigurations = generateTemplatePageConfigurations()
    }

    override fun subscribe(view: PhotoBookEditContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * The product check runs before item.product is overwritten; if it ran after, the two would
     * always be equal and the old template would never be cleared.
     */
    override fun initViews() {
        lineItem?.let { item ->
            if (item.product != null && item.product != selectedProduct) {
                // The line item held a different product, so that product is logged as removed and
                // the stale template ids are dropped.
                tracker.logRemoveFromCart(item.product)
                resetTemplate()
            }

            view?.initRecyclerView(orderItem, item, selectedProduct)
            item.product = selectedProduct
        }
    }

    /**
     * selectedProduct must be set before the pages are rebuilt, and item.product only afterwards:
     * the rebuild reuses old configurations only when the two products are equal, so the new
     * product forces fresh pages.
     */
    override fun changeProduct(product: IProduct) {
        selectedProduct = product

        lineItem?.let { item ->
            pageConfigurations = generateTemplatePageConfigurations()
            item.product = product

            view?.updateRecyclerView(orderItem, item, selectedProduct)
        }
    }

    /**
     * Only a new item (no lineItem) logs an add-to-cart event; an existing item stores its pages
     * instead.
     */
    override suspend fun addToCart() {
        if (lineItem == null) {
            tracker.logAddToCart(selectedProduct)
        }

        lineItem?.let { item ->
            item.pageConfigurations = pageConfigurations.toMutableList()
            item.product = selectedProduct
            // Rendered images are cleared so that renderComponentImages rebuilds them from the new
            // configurations.
            item.clearImages()
            item.primaryImages.clear()
        }

        view?.renderComponentImages()
    }

    /**
     * Maps selectedIndex back to a page position in the view. A custom or window cover at index 0
     * is page 1; otherwise the static pages come first, so with 2 static pages index 3 becomes
     * page 5.
     */
    override fun updateViews() {
        if (selectedProduct.isCustomCoverAvailable() && selectedIndex == 0) {
            view?.updatePage(1)
        } else {
            view?.updatePage(selectedIndex + selectedProduct.getStaticPageCount())
        }

        // With a window cover at index 0, page 1 is updated again after the update above.
        if (selectedProduct.isWindowCoverAvailable() && selectedIndex == 0) {
            view?.updatePage(1)
        }
    }

    /**
     * A repeated value returns early and leaves the state unchanged.
     */
    override fun updateEditingMode(inEditMode: Boolean) {
        if (this.inEditMode == inEditMode) return

        this.inEditMode = inEditMode
    }

    override fun clearSelectedRegions() {
        pageConfigurations.forEach {
            it.selectedRegion = null
        }
    }

    /**
     * index is a page position in the view, and position 0 is ignored. A custom cover maps to
     * configuration 0; otherwise the static pages are subtracted, so with 1 static page position 4
     * becomes selectedIndex 3.
     */
    override fun onPageClicked(index: Int, frameType: FrameType?) {
        if (index > 0) {
            selectedIndex = when(frameType) {
                FrameType.CUSTOM_COVER -> 0
                else -> index - selectedProduct.getStaticPageCount()
            }

            // Requires lineItem.photos to be non-null and to have an entry at selectedIndex. The
            // first region is cast to ImageRegionConfiguration, and the flag sent to the sheet is
            // true only for fit-center regions.
            pageConfigurations[selectedIndex].regionConfigurations.firstOrNull()?.let { regionConfig ->
                lineItem?.let { item ->
                    val photo = item.photos!![selectedIndex]
                    view?.showEditImageBottomSheet(orderItem, selectedProduct, photo, regionConfig as ImageRegionConfiguration, regionConfig.displayType == DisplayType.FIT_CENTER, frameType)
                }
            }
        }
    }

    /**
     * This only matters for products with a window or custom cover, where position 0 is styled
     * differently. Moving a page out of 0 rebuilds 0 and the target position. Moving one into 0
     * rebuilds 0 and 1, where the old cover is now. Each rebuild reads the photo currently at that
     * index.
     */
    override fun onPageMoved(from: Int, to: Int) {
        if ((selectedProduct.isWindowCoverAvailable() || selectedProduct.isCustomCoverAvailable()) && from != to) {
            if (from == 0) {
                resetPageConfigurations(0)
                resetPageConfigurations(to)
            }
            if (to == 0) {
                resetPageConfigurations(0)
                resetPageConfigurations(1)
            }
        }
    }

    /**
     * Index 0 is built from the line item's template: the variant for the selected product, its
     * first page and that page's first region. Any other index gets a plain configuration with no
     * template, and the result replaces the entry at the same index.
     */
    private fun resetPageConfigurations(index: Int) {
        lineItem?.let { item ->
            item.photos?.get(index)?.let { photo ->
                val productTemplate: ProductTemplate?
                val productTemplatePage: ProductTemplatePage?

                val regionConfiguration = if (index == 0) {
                    productTemplate = item.productTemplate
                    val variant = productTemplate?.getVariantFromProduct(selectedProduct)
                    val plainPage: ProductTemplatePage? = variant?.pages?.firstOrNull()
                    val region: ProductTemplateImageRegion? = plainPage?.productTemplateImageRegions?.firstOrNull()

                    productTemplatePage = plainPage

                    // If the variant or region is null, this falls back to the product-size crop
                    // or fit, like any other page.
                    generateImageRegionConfiguration(photo, region, variant)
                } else {
                    productTemplate = null
                    productTemplatePage = null

                    generateImageRegionConfiguration(photo)
                }

                val regionConfigurations = mutableListOf<ProductTemplateRegionConfiguration>()

                regionConfigurations.add(regionConfiguration)

                // The new entry is written into the line item's list rather than into the
                // presenter's field; these are the same list only while the assignment made in
                // generateTemplatePageConfigurations still stands.
                item.pageConfigurations?.set(index, TemplatePageConfiguration(
                        UUID.randomUUID().toString(),
                        productTemplate,
                        productTemplatePage,
                        null,
                        regionConfigurations,
                        photo))
            }
        }
    }

    /**
     * Clears the template together with both ids, so the line item keeps no partial template
     * selection.
     */
    private fun resetTemplate() {
        lineItem?.productTemplate = null
        lineItem?.productTemplateVariantId = null
        lineItem?.designerPrintTemplateId = null
    }

    /**
     * Builds one configuration per photo. An existing one, matched by photo equality, is reused
     * only when the line item still has the selected product. The exception is the first photo
     * whose configuration has no selected template: it gets a fresh page and the template is
     * cleared. With no line item or no photos the result is empty.
     */
    private fun generateTemplatePageConfigurations(): MutableList<TemplatePageConfiguration> {
        val item = lineItem
        item?.images?.clear()
        item?.svgFileLocations?.clear()
        val configurations = mutableListOf<TemplatePageConfiguration>()
        item?.let { lineItem ->
            lineItem.photos?.let { photos ->
                photos.forEach { photo ->
                    val configurationFound = lineItem.pageConfigurations?.firstOrNull { it.photo == photo }
                    configurationFound?.let { config ->
                        if (lineItem.product == selectedProduct) {
                            // indexOf returns the first position, so a photo that appears twice is
                            // handled as if it were at its first occurrence.
                            val index = photos.indexOf(photo)
                            if (index == 0 && config.selectedTemplate == null) {
                                configurations.add(generateTemplatePageConfiguration(photo))
                                resetTemplate()
                            } else {
                                configurations.add(config)
                            }
                        } else {
                            configurations.add(generateTemplatePageConfiguration(photo))
                        }
                    } ?: run {
                        configurations.add(generateTemplatePageConfiguration(photo))
                    }
                }
            }

            // The line item gets the same list that is returned, so the presenter field and the
            // line item start out sharing it.
            lineItem.pageConfigurations = configurations
        }
        return configurations
    }

    /**
     * A page with no template, page or variant, holding a single region sized from the selected
     * product.
     */
    private fun generateTemplatePageConfiguration(photo: Photo): TemplatePageConfiguration {
        val configuration = generateImageRegionConfiguration(photo)
        val regionConfigurations = mutableListOf<ProductTemplateRegionConfiguration>()
        regionConfigurations.add(configuration)

        return TemplatePageConfiguration(
                UUID.randomUUID().toString(),
                null,
                null,
                null,
                regionConfigurations,
                photo)
    }

    /**
     * region and variant are used only on the crop path; a fit-center result ignores them even
     * when they are given.
     */
    private fun generateImageRegionConfiguration(photo: Photo, region: ProductTemplateImageRegion? = null, variant: ProductTemplateVariant? = null): ImageRegionConfiguration {
        val productWidth = selectedProduct.getPixelWidth(true) ?: 0
        val productHeight = selectedProduct.getPixelHeight(true) ?: 0

        // regionWidth and regionHeight are the region's width and height. Portrait puts the short
        // side across and landscape puts the long side across. If the product has no override, the
        // photo's own orientation decides. If a pixel size is missing, it counts as 0.
        val regionWidth = when (selectedProduct.productMetaData?.orientationOverride) {
            ProductMetaData.OrientationOverride.PORTRAIT -> {
                min(productWidth, productHeight).toFloat()
            }
            ProductMetaData.OrientationOverride.LANDSCAPE -> {
                max(productWidth, productHeight).toFloat()
            }
            else -> {
                if (ImageSizeCalculator().isPortrait(photo)) {
                    min(productWidth, productHeight).toFloat()
                } else {
                    max(productWidth, productHeight).toFloat()
                }
            }
        }

        // This is always the other side from regionWidth, so the pair spans the full product size.
        val regionHeight = when (selectedProduct.productMetaData?.orientationOverride) {
            ProductMetaData.OrientationOverride.PORTRAIT -> {
                max(productWidth, productHeight).toFloat()
            }
            ProductMetaData.OrientationOverride.LANDSCAPE -> {
                min(productWidth, productHeight).toFloat()
            }
            else -> {
                if (ImageSizeCalculator().isPortrait(photo)) {
                    max(productWidth, productHeight).toFloat()
                } else {
                    min(productWidth, productHeight).toFloat()
                }
            }
        }

        // Photo books fit the photo inside the page unless its orientation matches the page or it is the cover
        val fitInsideRegion = if (selectedCategory == CategoryListItem.PHOTO_BOOKS) {
            // This is null only when lineItem or its photos are null; a photo missing from the
            // list gives -1, which matches none of the index 0 checks.
            val photoIndex = lineItem?.photos?.indexOf(photo)

            // Example: in a 2000x1500 region, a landscape photo is cropped and a portrait photo is
            // fitted, unless the portrait photo is first and the product has a window first page
            // or a custom cover.
            when {
                regionWidth > regionHeight && ImageSizeCalculator().isLandscapePhoto(photo) -> false
                regionWidth < regionHeight && ImageSizeCalculator().isPortrait(photo) -> false
                regionWidth == regionHeight && ImageSizeCalculator().isSquarePhoto(photo) -> false
                selectedProduct.isWindowFirstPageAvailable() && photoIndex != null && photoIndex == 0 -> false
                selectedProduct.isCustomCoverAvailable() && photoIndex != null && photoIndex == 0 -> false
                else -> true
            }
        } else {
            false
        }

        if (fitInsideRegion) {
            return generateFitCenterImageRegionConfiguration(photo, regionWidth, regionHeight)
        }

        // The template-based crop needs both a variant and a region; if either is missing, the
        // photo is cropped to the product size.
        return if (variant != null && region != null) {
            generateCenterCropImageRegionConfiguration(photo, region, variant)
        } else {
            generateCenterCropImageRegionConfiguration(photo, regionWidth, regionHeight)
        }
    }

    /**
     * The scale is the larger of the two region-to-photo ratios, so the photo covers the region
     * and is centered. Example: region 2000x1500, photo 4000x2000: the ratios are 0.5 and 0.75, so
     * the scale is 0.75, the image is 3000x1500, translateX is -500 and translateY is 0.
     */
    private fun generateCenterCropImageRegionConfiguration(photo: Photo, regionWidth: Float, regionHeight: Float): ImageRegionConfiguration {
        val scale = maxOf(regionWidth.toDouble() / photo.width, regionHeight.toDouble() / photo.height).toFloat()
        val imageViewWidth = photo.width * scale
        val imageViewHeight = photo.height * scale
        val translateX = (regionWidth - imageViewWidth) / 2
        val translateY = (regionHeight - imageViewHeight) / 2

        val imageRegionSettings = ImageRegionSettings(
                scale,
                scale,
                0.0f,
                0.0f,
                translateX,
                translateY,
                0.0f,
                0.0f,
                1.0f,
                photo,
                DisplayType.CENTER_CROP)
        // The region starts at the origin and spans the full product size, so the offsets above
        // are relative to the product.
        val productTemplateImageRegion = ProductTemplateImageRegion()
        productTemplateImageRegion.width = regionWidth.toDouble()
        productTemplateImageRegion.height = regionHeight.toDouble()
        productTemplateImageRegion.x = 0.0
        productTemplateImageRegion.y = 0.0

        // The product's default filter is attached to every new region, whichever of the three
        // builders creates it.
        val filter: FilterType? = selectedProduct.getDefaultFilter()

        return ImageRegionConfiguration(
                null,
                productTemplateImageRegion,
                null,
                false,
                imageRegionSettings,
                scale,
                scale,
                0.0f,
                0.0f,
                translateX,
                translateY,
                0.0f,
                0.0f,
                1.0f,
                photo.width.toFloat(),
                photo.height.toFloat(),
                photo,
                DisplayType.CENTER_CROP,
                filter)
    }

    /**
     * Here scale is the smaller photo-to-region ratio, so dividing the photo by it gives a size
     * that covers the template region. Example: region 1000x500, photo 4000x3000: the ratios are 4
     * and 6, so the image is 1000x750, translateX is 0 and translateY is -125.
     */
    private fun generateCenterCropImageRegionConfiguration(photo: Photo, region: ProductTemplateImageRegion, variant: ProductTemplateVariant): ImageRegionConfiguration {
        val scale = min(photo.width / region.width, photo.height / region.height).toFloat()
        val imageViewWidth = photo.width / scale
        val imageViewHeight = photo.height / scale
        val translateX = (region.width - imageViewWidth) / 2
        val translateY = (region.height - imageViewHeight) / 2

        // The size is already in region units, so the settings carry scale 1.0 and only the
        // centering offsets.
        val imageRegionSettings = ImageRegionSettings(
                1.0f,
                1.0f,
                0.0f,
                0.0f,
                translateX.toFloat(),
                translateY.toFloat(),
                0.0f,
                0.0f,
                1.0f,
                photo,
                DisplayType.CENTER_CROP)

        // A component image pointing to the photo file is attached only when the region key is
        // "main", in any case.
        val componentImage = if (region.key.equals("main", ignoreCase = true)) {
            ComponentImage(
                    photo.fileLocation,
                    null,
                    ComponentImageType.IMAGE_REGION,
                    photo.checksum,
                    photo.mimeType)
        } else {
            null
        }

        val filter: FilterType? = selectedProduct.getDefaultFilter()

        // Unlike the product-size builders, this passes the template variant and region
        // themselves, and the image size computed above rather than the raw photo size.
        return ImageRegionConfiguration(
                variant,
                region,
                componentImage,
                false,
                imageRegionSettings,
                1.0f,
                1.0f,
                0.0f,
                0.0f,
                translateX.toFloat(),
                translateY.toFloat(),
                0.0f,
                0.0f,
                1.0f,
                imageViewWidth,
                imageViewHeight,
                photo,
                DisplayType.CENTER_CROP,
                filter)
    }

    /**
     * defaultImageScale makes the photo cover the region, and scale then shrinks it until the
     * whole photo fits. Example: region 1500x2000, photo 4000x3000: the image becomes 2666.7x2000,
     * scale is 0.5625, the shown size is 1500x1125, translateX is 0 and translateY is 437.5.
     */
    private fun generateFitCenterImageRegionConfiguration(photo: Photo, regionWidth: Float, regionHeight: Float): ImageRegionConfiguration {
        val photoWidth = photo.width
        val photoHeight = photo.height
        val defaultImageScale: Double = 1 / minOf(
                photoWidth.toDouble() / regionWidth.toDouble(),
                photoHeight.toDouble() / regionHeight.toDouble())

        val imageViewWidth = photoWidth.toDouble() * defaultImageScale
        val imageViewHeight = photoHeight.toDouble() * defaultImageScale
        val scaleX = imageViewWidth / regionWidth.toDouble()
        val scaleY = imageViewHeight / regionHeight.toDouble()
        val scale = 1.0f / maxOf(scaleX, scaleY).toFloat()
        val translateX = (regionWidth.toDouble() - (imageViewWidth * (scale)).toDouble()) / 2.0
        val translateY = (regionHeight.toDouble() - (imageViewHeight * (scale)).toDouble()) / 2.0

        val imageRegionSettings = ImageRegionSettings(
                scale,
                scale,
                0.0f,
                0.0f,
                translateX.toFloat(),
                translateY.toFloat(),
                0.0f,
                0.0f,
                1.0f,
                photo,
                DisplayType.FIT_CENTER)

        val productTemplateImageRegion = ProductTemplateImageRegion()
        productTemplateImageRegion.width = regionWidth.toDouble()
        productTemplateImageRegion.height = regionHeight.toDouble()
        productTemplateImageRegion.x = 0.0
        productTemplateImageRegion.y = 0.0

        val filter: FilterType? = selectedProduct.getDefaultFilter()

        // This builder passes true as the fourth argument, where both crop builders pass false.
        return ImageRegionConfiguration(
                null,
                productTemplateImageRegion,
                null,
                true,
                imageRegionSettings,
                scale,
                scale,
                0.0f,
                0.0f,
                translateX.toFloat(),
                translateY.toFloat(),
                0.0f,
                0.0f,
                1.0f,
                imageViewWidth.toFloat(),
                imageViewHeight.toFloat(),
                photo,
                DisplayType.FIT_CENTER,
                filter)
    }

    /**
     * Only products with a custom cover fetch templates; for the others the list is set to empty,
     * so hasValidTemplates returns false at once.
     */
    override fun getTemplates() {
        if (!selectedProduct.isCustomCoverAvailable()) {
            validTemplates = emptyList()
            return
        }

        // The result arrives through the first callback. The error and third callbacks do nothing,
        // so after a failure validTemplates keeps its earlier value, which is null if nothing has
        // loaded.
        templateRepository.getDesignTemplates(
                selectedProduct.categoryId,
                null,
                null,
                selectedProduct.isProductFolded,
                null,
                false,
                { productTemplateList ->
                    validTemplates = filterTemplates(productTemplateList)
                },
                { error ->
                },
                {
                })
    }

    override fun hasValidTemplates(): Boolean {
        return validTemplates?.isNotEmpty() == true
    }

    /**
     * A template is kept when it has a matching category and at least one variant whose first page
     * has a raster url and the same long-to-short ratio as the product cover, within
     * TEMPLATES_RATIO_TOLERANCE.
     */
    private fun filterTemplates(productTemplateList: List<ProductTemplate>): List<ProductTemplate> {
        val validTemplates = mutableListOf<ProductTemplate>()

        productTemplateList.forEach { productTemplate ->
            val photoBookMetaData = selectedProduct.productMetaData?.photoBookMetaData

            val coverWidth = photoBookMetaData?.cover?.width ?: 0.0
            val coverHeight = photoBookMetaData?.cover?.height ?: 0.0
            // The ratio is long side over short side, so it does not depend on orientation: an
            // 8x10 cover gives 1.25. If the cover size is missing, both sides are 0, the ratio is
            // NaN and no variant passes.
            val coverRatio = max(coverWidth, coverHeight) / min(coverWidth, coverHeight)

            // With no subcategory any category matches, but a template with no categories at all
            // is still skipped.
            if (productTemplate.categories.firstOrNull {
                        selectedProduct.productMetaData?.subcategoryId == null
                                || it.category.id == selectedProduct.productMetaData?.subcategoryId
                    } == null) {
                return@forEach
            } //Compare categories


            // Example: against a 1.25 cover, a variant whose first page is 2400x3000 has a ratio
            // of 1.25 and passes.
            if (productTemplate.variants?.firstOrNull { variant ->
                        val pages = variant.pages
                        val valid = !pages.isNullOrEmpty() && !pages.first().rasterUrl.isNullOrEmpty()

                        if (valid) {
                            val pageRatio = variant.getPageRatio()
                            return@firstOrNull pageRatio != null && abs(pageRatio - coverRatio) < TemplateRepository.TEMPLATES_RATIO_TOLERANCE
                        }

                        return@firstOrNull false
                    } == null) return@forEach //Image Ratio
            else {
                validTemplates.add(productTemplate)
            }
        }

        return validTemplates
    }

    /**
     * Returns null when the variant has no pages; like the cover ratio, it divides the long side
     * by the short side.
     */
    private fun ProductTemplateVariant.getPageRatio(): Double? {
        return this.pages?.firstOrNull()?.let {
            max(it.width.toDouble(), it.height.toDouble()) / min(it.width.toDouble(), it.height.toDouble())
        }
    }
}
