/*
 * Picks and attaches print products to the line items of an order, and gives helpers for filtering
 * products and matching them to photos. The main entry removes line items whose product is not in
 * the given list. It then adds one default line item to each order item left empty, using a path
 * for plain photos and another for designer prints. The product choice uses store or print service
 * defaults, the selected category and product, photo shape and ratio, and orientation overrides.
 * Photo width and height may be filled in from a local file and its EXIF rotation before photos
 * are compared.
 */
package com.zenvatia.printicularandroid.util

import android.graphics.BitmapFactory
import android.webkit.URLUtil
import androidx.exifinterface.media.ExifInterface
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IClientPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.extensions.generateTemplatePageConfiguration
import com.zenvatia.printicularandroid.extensions.photoBookFrameType
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.getVariantFromProduct
import com.zenvatia.printicularandroid.model.v2.PhotoFirstLineItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import java.io.File
import java.io.IOException
import kotlin.math.absoluteValue

object ProductUtils {
    /**
     * Adds a default product line item to every order item that has no valid line items left.
     *
     * There are two data types possible coming into this:
     * 1. photo
     * 2. designer print
     */
    fun addProductToOrderItemIfNeeded(
        printicularOrder: PrinticularOrder,
        products: List<IProduct>,
        enableDesignerPrintProductSetting: Boolean,
        selectedCategory: CategoryListItem? = null
    ) {
        // The store and print service are read once from the order and reused for every order item
        // in the loop below.
        val v2OrderItems = printicularOrder.v2OrderItems
        val store = printicularOrder.store
        val clientPrintService = printicularOrder.clientPrintService
        // Invalid line items are removed before the emptiness check, so an item whose only product
        // is missing from the list also gets a new default.
        v2OrderItems.forEach { orderItem ->
            removeInvalidLineItems(orderItem, products)

            if (orderItem.lineItems.isEmpty()) {
                // Order items that still have line items are left alone; a new line item is added
                // only when none remain.
                when {
                    orderItem.isDesignerPrint -> setProductForDesignerPrint(
                        orderItem,
                        products,
                        enableDesignerPrintProductSetting,
                        selectedCategory,
                        printicularOrder.selectedProduct
                    )
                    else -> {
                        val selectedProduct = printicularOrder.selectedProduct
                        setProductByPhotoSize(printicularOrder, clientPrintService, store, products, orderItem, selectedCategory, selectedProduct)
                    }
                }
            }
        }
    }

    /**
     * The items to remove are collected into a separate list first, so the line item list is not
     * changed while it is being filtered.
     */
    private fun removeInvalidLineItems(orderItem: V2OrderItem, products: List<IProduct>) {
        val toBeRemovedLineItems = orderItem.lineItems.filter { lineItem ->
            lineItem.product == null || !isValidProductForSelectedStore(products, lineItem.product)
        }
        toBeRemovedLineItems.forEach { lineItem -> orderItem.removeLineItem(lineItem) }
    }

    /**
     * Products are matched by id, not by instance, and the whole list is scanned with no early
     * exit; a null product never matches a product that has an id.
     */
    private fun isValidProductForSelectedStore(
        products: List<IProduct>,
        lastSelectedProduct: IProduct?
    ): Boolean {
        var isValid = false
        products.forEach { product ->
            if (product.id == lastSelectedProduct?.id) {
                isValid = true
            }
        }
        return isValid
    }

    private fun getDefaultSquareProduct(
        clientPrintService: IClientPrintService?,
        store: IStore?,
        products: List<IProduct>
    ): IProduct? {
        // The store's square default id is used first, then the print service's; if no product
        // matches that id, the first product whose pixel width equals its pixel height is used.
        val defaultSquareProductId =
            store?.defaultSquareProductId ?: clientPrintService?.defaultSquareProduct?.id
        var defaultProduct =
            products.firstOrNull { product -> product.id == defaultSquareProductId.toString() }
        if (defaultProduct == null) defaultProduct =
            products.firstOrNull { product -> product.getPixelWidth() == product.getPixelHeight() }
        return defaultProduct
    }

    private fun getDefaultProduct(
        clientPrintService: IClientPrintService?,
        store: IStore?,
        products: List<IProduct>
    ): IProduct? {
        // This works like the square lookup, but its fallback is the first product whose pixel
        // width differs from its pixel height.
        val defaultRectangleProductId =
            store?.defaultRectangleProductId ?: clientPrintService?.defaultRectProduct?.id
        var defaultProduct =
            products.firstOrNull { product -> product.id == defaultRectangleProductId.toString() }
        if (defaultProduct == null) defaultProduct =
            products.firstOrNull { product -> product.getPixelWidth() != product.getPixelHeight() }
        return defaultProduct
    }

    private fun setProductByPhotoSize(
        printicularOrder: PrinticularOrder,
        clientPrintService: IClientPrintService?,
        store: IStore?,
        products: List<IProduct>,
        orderItem: V2OrderItem,
        selectedCategory: CategoryListItem?,
        selectedProduct: IProduct?
    ) {
        // Only PhotoFirstOrderItem gets a line item here; other order item types pass through
        // unchanged.
        if (orderItem is PhotoFirstOrderItem) {
            products.sortedBy { it.position }
            val productsForSelectedCategory: List<IProduct>
            var defaultProduct: IProduct?
            var defaultSquareProduct: IProduct?
            if (selectedCategory == null) {
                defaultProduct = getDefaultProduct(clientPrintService, store, products)
                defaultSquareProduct = getDefaultSquareProduct(clientPrintService, store, products)
            } else {
                // When a category is selected, the defaults are the first non-square and first
                // square products in it that do not require editing; if the category holds no
                // products, the store or print service defaults are used instead.
                productsForSelectedCategory =
                    products.filter { selectedCategory.categoryIds.contains(it.categoryId) }
                if (productsForSelectedCategory.isNotEmpty()) {
                    defaultProduct = productsForSelectedCategory.firstOrNull { product ->
                        product.getPixelWidth() != product.getPixelHeight() &&
                                (product.productMetaData?.requiresEditing() ?: false).not()
                    }
                    defaultSquareProduct = productsForSelectedCategory.firstOrNull { product ->
                        product.getPixelWidth() == product.getPixelHeight() &&
                                (product.productMetaData?.requiresEditing() ?: false).not()
                    }
                } else {
                    defaultProduct = getDefaultProduct(clientPrintService, store, products)
                    defaultSquareProduct =
                        getDefaultSquareProduct(clientPrintService, store, products)
                }
            }
            // If only one of the two defaults was found, it fills both, so one found product is
            // enough for both photo shapes.
            if (defaultSquareProduct == null) {
                defaultSquareProduct = defaultProduct
            } else if (defaultProduct == null) {
                defaultProduct = defaultSquareProduct
            }
            // After this swap, defaultProduct holds the square pick and defaultSquareProduct holds
            // the rectangular one, so a square photo gets the square product below.
            val previousDefaultProduct = defaultProduct
            defaultProduct = defaultSquareProduct
            defaultSquareProduct = previousDefaultProduct

            // An explicitly selected product always wins over the shape-based default. isSquare
            // may also fill in the photo's size from its local file.
            val product = selectedProduct ?: when (isSquare(orderItem.originalPhoto)) {
                true -> defaultProduct
                false -> defaultSquareProduct
            }

            val lineItem = PhotoFirstLineItem(product, mutableListOf())
            // A template page is only built when the product names a default template. The
            // template and its variant may still be null if the order has no entry for that id.
            if (product?.defaultProductTemplateId != null) {
                val pageConfigurations = lineItem.pageConfigurations ?: mutableListOf()
                val template =
                    printicularOrder.defaultProductTemplates[product.defaultProductTemplateId]
                val variant = template?.getVariantFromProduct(product)
                pageConfigurations.add(
                    product.generateTemplatePageConfiguration(
                        orderItem,
                        lineItem,
                        template,
                        variant,
                        variant?.pages?.firstOrNull(),
                        printicularOrder.getTemplateTextColors(),
                        printicularOrder.getTemplateFonts(),
                        printicularOrder.getMinimumTextSize().toIntOrNull() ?: 12
                    )
                )
                lineItem.pageConfigurations = pageConfigurations
                lineItem.productTemplate = template
                lineItem.designerPrintTemplateId = template?.id
                lineItem.productTemplateVariantId = variant?.key
            }

            // A product orientation override decides orientation on its own; without one, the
            // photo used for this product is measured.
            val isVertical = when {
                product?.productMetaData?.orientationOverride != null -> {
                    lineItem.product?.productMetaData?.orientationOverride == ProductMetaData.OrientationOverride.PORTRAIT
                }
                else -> ImageSizeCalculator().isPortrait(orderItem.getPhoto(lineItem.product))
            }
            lineItem.isVertical = isVertical

            orderItem.addLineItem(lineItem)
        }
    }

    /**
     * First drops every product tagged "art-print", then drops products in category 20 whose
     * maximumImages is not 1.
     */
    fun getNonArtPrintProducts(products: List<IProduct>): List<IProduct> {
        val nonArtPrints = products
            .filterNot {
                it.productTags?.firstOrNull { productTag ->
                    productTag.name == "art-print"
                } != null
            }

        val productsToBeRemoved = nonArtPrints
            .filter { product ->
                product.categoryId == 20 && product.maximumImages != 1
            }

        return nonArtPrints - productsToBeRemoved
    }

    fun getDesignerPrintProducts(
        products: List<IProduct>,
        photo: DesignerPrintsPhoto,
        useArtPrints: Boolean
    ): List<IProduct> {
        // The art-print-only list is used only when both the caller allows it and at least one
        // product carries the tag; otherwise the general filter below runs.
        val shouldIncludeArtPrintProducts = products.any { product ->
            product.productTags?.any { productTag ->
                productTag.name == "art-print"
            } ?: false
        }

        val filteredProducts =
            if (shouldIncludeArtPrintProducts && useArtPrints) products.filter { product ->
                product.productTags?.any { productTag ->
                    productTag.name == "art-print"
                } ?: false && photo.relatedPhotos.any { isValidRatio(product, it) }
            } else products.filter { product ->
                val relatedPhoto = photo.relatedPhotos.firstOrNull { isValidRatio(product, it) }
                val hasInvalidOrientation =
                    if (relatedPhoto != null) {
                        val isPhotoPortrait = ImageSizeCalculator().isPortrait(relatedPhoto)
                        // A product with an orientation override is rejected when a portrait photo
                        // meets a non-portrait override, or a non-portrait photo meets a
                        // non-landscape override. A product with no override always passes.
                        product.productMetaData?.orientationOverride?.let { productOrientation ->
                            (isPhotoPortrait && productOrientation != ProductMetaData.OrientationOverride.PORTRAIT)
                                    || (!isPhotoPortrait && productOrientation != ProductMetaData.OrientationOverride.LANDSCAPE)
                        } ?: false
                    } else {
                        false
                    }
                photo.relatedPhotos.isNotEmpty() && !hasInvalidOrientation
            }

        // Ordered by the photo's product categories
        val designerPrintProducts = ArrayList<IProduct>()
        // The photo's category order sets the output order. Products whose category is not listed
        // are dropped, and a category listed twice adds its products twice.
        photo.productCategories.forEach { category ->
            filteredProducts.forEach { product ->
                if (category.id == product.categoryId.toString()) {
                    designerPrintProducts.add(product)
                }
            }
        }
        return designerPrintProducts
    }

    /**
     * The parameter useArtPrints receives enableDesignerPrintProductSetting from the caller.
     */
    private fun setProductForDesignerPrint(
        orderItem: V2OrderItem,
        products: List<IProduct>,
        useArtPrints: Boolean,
        selectedCategory: CategoryListItem?,
        selectedProduct: IProduct?
    ) {
        if (orderItem is PhotoFirstOrderItem) {
            // This is a hard cast, so a designer print item whose original photo is not a
            // DesignerPrintsPhoto throws ClassCastException.
            val designerPrintPhoto = orderItem.originalPhoto as DesignerPrintsPhoto
            val products = getDesignerPrintProducts(products, designerPrintPhoto, useArtPrints)
            // The product is picked in this order: the selected product if it survived filtering,
            // then the first filtered product in the selected category, then the first filtered
            // product. If the list is empty, no line item is added.
            if (selectedProduct != null && products.contains(selectedProduct)) {
                addProductToOrderItem(orderItem, selectedProduct)
                return
            }
            val productsForSelectedCategory = products.filter { product ->
                selectedCategory
                    ?.categoryIds
                    ?.contains(product.categoryId) ?: false
            }
            if (productsForSelectedCategory.isNotEmpty()) {
                addProductToOrderItem(orderItem, productsForSelectedCategory.first())
            } else if (products.isNotEmpty()) {
                addProductToOrderItem(orderItem, products.first())
            }
        }
    }

    private fun addProductToOrderItem(orderItem: PhotoFirstOrderItem, product: IProduct) {
        val lineItem = PhotoFirstLineItem(product, mutableListOf())
        orderItem.addLineItem(lineItem)
        // The variant id is the id of the photo that orderItem.getPhoto returns for this product.
        lineItem.designerPrintTemplateVariantId = orderItem.getPhoto(product).id
        val photo = orderItem.getPhoto(product)
        // Without an override, only a photo taller than wide counts as vertical, so a square photo
        // is laid out horizontally.
        val isVertical = when {
            product.productMetaData?.orientationOverride != null -> {
                product.productMetaData?.orientationOverride == ProductMetaData.OrientationOverride.PORTRAIT
            }
            else -> photo.height > photo.width
        }
        lineItem.isVertical = isVertical
    }

    /**
     * Sets the designer print photo with a product.
     *
     * This is due ot there may be multiple prints for a designer print, this will set the photo by their ratio specified.
     */
    fun setDesignerPrintPhotoWithProduct(
        orderItem: V2OrderItem,
        product: IProduct
    ) {
        // When no related photo matches the product's ratio, the original photo stays in place.
        if (orderItem is PhotoFirstOrderItem && orderItem.isDesignerPrint) {
            val photosLinkedToDesignerPrint =
                (orderItem.originalPhoto as? DesignerPrintsPhoto)?.relatedPhotos
            val relatedPhoto =
                photosLinkedToDesignerPrint?.firstOrNull { isValidRatio(product, it) }
            if (relatedPhoto != null) {
                orderItem.originalPhoto = relatedPhoto
            }
        }
    }

    /**
     * The photo's size is filled in before comparing, because a photo with a zero width and height
     * would otherwise count as square.
     */
    private fun isSquare(photo: Photo): Boolean {
        setWidthHeightForLocalPhoto(photo)
        return photo.width == photo.height
    }

    /**
     * A product with no ratio is treated as 1.0. With a product ratio of 1.5, a photo ratio of
     * 1.505 differs by 0.005 and matches, while 1.52 differs by 0.02 and does not.
     */
    private fun isValidRatio(product: IProduct, photo: Photo): Boolean {
        val productRatio = product.productRatio ?: 1.0
        return (productRatio - photo.photoRatio).absoluteValue < 0.01
    }

    private fun setWidthHeightForLocalPhoto(photo: Photo) {
        // Only a photo with both sizes at zero is measured; a photo with any known size is left
        // unchanged.
        if (photo.height == 0 && photo.width == 0) {
            val photoUri = photo.uri
            if (photoUri.path != null && photoUri.path!!.isNotEmpty()) {
                // Network URLs are skipped, because their path cannot be read with File.
                if (!URLUtil.isNetworkUrl(photoUri.toString())) {
                    val options = BitmapFactory.Options()
                    // With inJustDecodeBounds set, BitmapFactory reads only the image size into
                    // the options and allocates no pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(File(photoUri.path ?: "").absolutePath, options)
                    val imageHeight = options.outHeight
                    val imageWidth = options.outWidth
                    photo.width = imageWidth
                    photo.height = imageHeight
                    try {
                        val exif = ExifInterface(File(photoUri.path ?: "").absolutePath)
                        val rotation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                        val rotationInDegrees: Int = when (rotation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                        // A 90 or 270 degree EXIF rotation swaps the sizes. A 4000x3000 file
                        // tagged ROTATE_90 becomes width 3000 and height 4000.
                        if (rotationInDegrees == 90 || rotationInDegrees == 270) {
                            photo.width = imageHeight
                            photo.height = imageWidth
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun isSpecialCategoryProduct(product: IProduct?): Boolean {
        // A null product gives a null category, which falls to false.
        return when (product?.categoryId) {
            3, 10, 11 -> true
            else -> false
        }
    }

    fun getProductsByCategoryAndPrintService(
        printicularOrder: PrinticularOrder,
        categoryId: Int,
        printServiceId: Int?
    ): List<IProduct> {
        // The print service is looked up by comparing its string id with the given id. If no
        // service matches, the result is an empty list.
        val printService = printicularOrder.selectedRegion
            .clientRegionPrintServices
            ?.mapNotNull { it.printService }
            ?.firstOrNull { it.id == printServiceId.toString() }
        return (printService?.products ?: listOf())
            .filter { categoryId == it.categoryId }
    }

    fun getSuitableFrame(
        photo: Photo?,
        product: IProduct,
        frameType: FrameType? = null
    ): IProductImage? {
        // The comparison with true treats a null from hasFrame() the same as false.
        val productHasFrame = product.hasFrame() == true
        if (!productHasFrame) return null
        val productImages = product.productImages
        val productOrientation = product.productMetaData?.orientationOverride
        return when {
            // An explicit frame type takes priority over any shape or orientation rule.
            frameType != null -> productImages?.firstOrNull { productImage ->
                productImage.photoBookFrameType == frameType
            }
            // For a square product, only square frame windows qualify, and only when the
            // orientation override is missing or LANDSCAPE; a PORTRAIT override gives null.
            product.getPixelWidth() == product.getPixelHeight() -> {
                productImages?.firstOrNull { productImage ->
                    val window = productImage.productImageFrame?.window
                    val isSquare = window != null && window.width == window.height
                    isSquare &&
                            (productOrientation ?: ProductMetaData.OrientationOverride.LANDSCAPE) ==
                            ProductMetaData.OrientationOverride.LANDSCAPE
                }
            }
            (photo != null &&
                    !ImageSizeCalculator().isLandscapePhoto(photo) &&
                    productOrientation != ProductMetaData.OrientationOverride.LANDSCAPE &&
                    !ImageSizeCalculator().isSquarePhoto(photo)) ||
                    productOrientation == ProductMetaData.OrientationOverride.PORTRAIT -> {
                // A frame with no window counts as 0 by 0, so it never qualifies as portrait here
                // or as landscape below.
                productImages?.firstOrNull { productImage ->
                    val window = productImage.productImageFrame?.window
                    val isPortrait = (window?.width ?: 0.0) < (window?.height ?: 0.0)
                    isPortrait &&
                            (productOrientation ?: ProductMetaData.OrientationOverride.PORTRAIT) ==
                            ProductMetaData.OrientationOverride.PORTRAIT
                }
            }
            else -> productImages?.firstOrNull { productImage ->
                val window = productImage.productImageFrame?.window
                val isLandscape = (window?.width ?: 0.0) > (window?.height ?: 0.0)
                isLandscape
            }
        }
    }

    fun hasSameAspectRatio(firstProduct: IProduct?, secondProduct: IProduct?): Boolean {
        // A missing product or ratio counts as 1.0, so two null products match, and a null product
        // matches any product with a ratio within 0.01 of 1.0.
        val firstRatio = firstProduct?.productRatio ?: 1.0
        val secondRatio = secondProduct?.productRatio ?: 1.0
        return (firstRatio - secondRatio).absoluteValue < 0.01
    }
}
