/*
 * Drives a product-selection screen whose tabs are the child product lists of one category list
 * held on the order. setUp picks that list by key and publishes it as Compose state. It then
 * fetches licensed templates for each tab's subcategories and caches them on the order under a key
 * built from template type and subcategory id. The loading flag is cleared once every checked
 * subcategory has a cache entry, or on any fetch error. getProductGroups later reads that cache to
 * build groups, and assignLineItem and setProductGroup write the user's choice into the order in
 * place.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductList
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.ProductGroup
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.screen.tabbedproductselection.model.TabbedProductSelectionUIState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TabbedProductSelectionViewModel(
    private val sdk: PrinticularSDK,
    private val printicularOrder: PrinticularOrder,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Only this class writes the state; the UI reads it through the read-only uiState view.
     */
    private val _uiState = mutableStateOf(TabbedProductSelectionUIState())
    val uiState: State<TabbedProductSelectionUIState> = _uiState

    /**
     * Looks in the "mobile-category-selection" region list for the child whose list key equals
     * productListKey, so a null key matches a child with a null key. If nothing matches,
     * productList is null and no templates are fetched. Replacing the whole state resets every
     * other field to its default.
     */
    fun setUp(productListKey: String?) {
        val productList = printicularOrder.clientRegionProductLists?.firstOrNull {
            it.section == "mobile-category-selection"
        }?.productList?.getChildProductListLists()?.firstOrNull {
            it.getChildProductList()?.getListKey() == productListKey
        }?.getChildProductList()
        _uiState.value = TabbedProductSelectionUIState(
            selectedProductListKey = productListKey,
            productList = productList
        )
        // This has to run after the state is set, because getProductTemplates reads productList
        // back from _uiState.
        getProductTemplates()
    }

    /**
     * Keeps the order at no more than one order item, built from the chosen product with the
     * template set on its first line item.
     */
    fun assignLineItem(product: IProduct, productTemplate: ProductTemplate) {
        if (printicularOrder.v2OrderItems.isNotEmpty()) {
            val firstLineItem = printicularOrder.v2OrderItems.first().lineItems.first()
            // The check compares category, not product identity. So picking another product in the
            // same category with the same template id returns early and keeps the existing item.
            if (firstLineItem.product?.category == product.category && firstLineItem.productTemplate?.id == productTemplate.id) {
                return
            }
            // Clearing drops any earlier selection, so only the new item remains on the order.
            printicularOrder.v2OrderItems.clear()
            val firstOrderItem = ProductFirstOrderItem(product)
            val lineItem = firstOrderItem.lineItems.first()
            lineItem.productTemplate = productTemplate
            firstOrderItem.addLineItem(lineItem)
            printicularOrder.v2OrderItems.add(firstOrderItem)
        } else {
            val orderItem = ProductFirstOrderItem(product)
            val lineItem = orderItem.lineItems.first()
            lineItem.productTemplate = productTemplate
            orderItem.addLineItem(lineItem)
            printicularOrder.v2OrderItems.add(orderItem)
        }
    }

    /**
     * Returns one group per subcategory id that has cached templates; if the list has no template
     * type, it returns an empty list.
     */
    fun getProductGroups(productList: IProductList): List<ProductGroup> {
        val templateType = productList.getProductListMetaData()?.getTemplateType() ?: return emptyList()
        val products = mutableMapOf<String, MutableList<IProduct>>()
        // Rows are visited by descending sort order, and the map keeps insertion order. Only the
        // first product of each row is used, and products without a subcategory id are dropped.
        productList.getProductListRows()?.sortedByDescending { it.getSortOrder() }?.forEach { row ->
            row.getProductListRowProducts()?.first()?.getProduct()?.let { product ->
                val category: String? = product.productMetaData?.subcategoryId
                category?.let {
                    val list = products[category] ?: mutableListOf()
                    list.add(product)
                    products[category] = list
                }
            }
        }

        // Reads only templates already cached by getProductTemplates under the same key format. A
        // subcategory that has not been fetched yet finds nothing here.
        return products.map { (category, products) ->
            val templates = printicularOrder.licensedProductTemplates[getKey(
                templateType,
                category.toInt()
            )].orEmpty()
            // Keeps a template only if one of its categories has an id equal to the subcategory id
            // string.
            val filteredTemplates = templates.filter {
                val categoryId = category
                val matchingCategory = it.categories.firstOrNull { category ->
                    category.category.id == categoryId
                }
                matchingCategory != null
            }
            ProductGroup(products, filteredTemplates, templateType)
        }.filter { it.productTemplates.isNotEmpty() }
    }

    fun setProductGroup(productGroup: ProductGroup) {
        printicularOrder.productGroup = productGroup
    }

    // Cache key for licensed templates stored on the order.
    private fun getKey(templateType: String, productCategoryId: Int): String {
        // For example, type "card" and id 12 give "templateType:card_productCategoryId:12". A
        // missing subcategory becomes -1 at the call sites.
        return "templateType:${templateType}_productCategoryId:$productCategoryId"
    }

    /**
     * Fetches templates for every category name of every tab, skipping keys already cached on the
     * order, so returning to the screen reuses earlier results.
     */
    private fun getProductTemplates() {
        val templateRepository = TemplateRepository(printicularOrder, sdk)
        val iteratableProductList = _uiState.value.productList?.getChildProductListLists().orEmpty()
        iteratableProductList.forEach { iProductListItem ->
            val productList = iProductListItem.getChildProductList()
            if (productList != null) {
                val productHashMap = getProductCategoryMap(productList)
                productList.getProductListMetaData()?.getTemplateType()?.let { templateType ->
                    productHashMap.forEach { categoryName, product ->
                        val sizeRatios = getProductsSizeRatios(product)
                        val subcategoryId =
                            product.productMetaData?.subcategoryId?.toInt() ?: -1
                        val cacheKey =
                            getKey(templateType = templateType, productCategoryId = subcategoryId)
                        // For a cached key, the code only checks whether loading can end.
                        // return@forEach skips just this category entry, not the remaining ones.
                        if (printicularOrder.licensedProductTemplates[cacheKey] != null) {
                            if (_uiState.value.isLoading && hasFetchedAllProductTemplates()) {
                                _uiState.value = _uiState.value.copy(isLoading = false)
                            }
                            return@forEach
                        }
                        // Each delivered batch is cached under the key before completeness is
                        // checked again. Any error clears loading even if other fetches are still
                        // pending. Ratios are passed as null instead of an empty list when the
                        // product has no pixel size.
                        templateRepository.getTemplates(
                            templateType = templateType,
                            categoryNames = listOf(categoryName),
                            ratios = sizeRatios.ifEmpty { null },
                            filters = null,
                            onNextItems = { productTemplates ->
                                printicularOrder.addLicensedProductTemplates(
                                    cacheKey,
                                    productTemplates
                                )
                                if (_uiState.value.isLoading && hasFetchedAllProductTemplates()) {
                                    _uiState.value = _uiState.value.copy(isLoading = false)
                                }
                            },
                            onError = { exception ->
                                exception?.printStackTrace()
                                _uiState.value = _uiState.value.copy(isLoading = false)
                            },
                            {},
                            TEMPLATES_PER_PAGE
                        )
                    }
                }
            }
        }
    }

    /**
     * Visits every product in every row, unlike getProductGroups, and expands its subcategory into
     * CategoryListItem's category names. Each name maps to the last product seen with it, because
     * put overwrites. Products whose subcategory has no CategoryListItem are skipped.
     */
    private fun getProductCategoryMap(productList: IProductList): HashMap<String, IProduct> {
        val productHashMap = HashMap<String, IProduct>()
        productList.getProductListRows()?.forEach { iProductListRow ->
            iProductListRow.getProductListRowProducts()?.forEach {
                it.getProduct()?.let { product ->
                    CategoryListItem.getCategoryListItem(product.productMetaData?.subcategoryId)
                        ?.categoryNames?.forEach { categoryName ->
                            productHashMap.put(categoryName, product)
                        }
                }
            }
        }
        return productHashMap
    }

    /**
     * True only when every row, judged by its first product, whose subcategory has a
     * CategoryListItem has a cache entry. Tabs without a template type are ignored, and an empty
     * or missing list returns true.
     */
    private fun hasFetchedAllProductTemplates(): Boolean {
        var hasFetchedAll = true
        val iteratableProductList = _uiState.value.productList?.getChildProductListLists().orEmpty()
        iteratableProductList.forEach { iProductListItem ->
            val productList = iProductListItem.getChildProductList()
            if (productList != null) {
                productList.getProductListMetaData()?.getTemplateType()?.let { templateType ->
                    productList.getProductListRows()?.forEach { productListRow ->
                        val subcategory =
                            productListRow.getProductListRowProducts()?.first()?.getProduct()?.productMetaData?.subcategoryId
                        if (CategoryListItem.getCategoryListItem(subcategory) != null) {
                            val cacheKey = getKey(
                                templateType = templateType,
                                productCategoryId = subcategory?.toInt() ?: -1
                            )
                            if (printicularOrder.licensedProductTemplates[cacheKey] == null) {
                                hasFetchedAll = false
                            }
                        }
                    }
                }
            }
        }
        return hasFetchedAll
    }

    // Page size ratios to request; both orientations unless the product forces one.
    private fun getProductsSizeRatios(product: IProduct): List<String> {
        // A 1200x1800 product gives "1.5" for LANDSCAPE and "0.6666666666666666" for PORTRAIT.
        // With no override it gives both, width/height first. If either size is null, the list is
        // empty.
        val orientationOverride = product.productMetaData?.orientationOverride
        val pixelWidth = product.getPixelWidth(true)
        val pixelHeight = product.getPixelHeight(true)
        return mutableListOf<String>().apply {
            if (pixelWidth != null && pixelHeight != null) {
                when (orientationOverride) {
                    ProductMetaData.OrientationOverride.LANDSCAPE -> {
                        add(
                            (max(
                                pixelWidth.toDouble(),
                                pixelHeight.toDouble()
                            ) / (min(
                                pixelWidth.toDouble(),
                                pixelHeight.toDouble()
                            ))).toString()
                        )
                    }

                    ProductMetaData.OrientationOverride.PORTRAIT -> {
                        add(
                            (min(
                                pixelWidth.toDouble(),
                                pixelHeight.toDouble()
                            ) / (max(
                                pixelWidth.toDouble(),
                                pixelHeight.toDouble()
                            ))).toString()
                        )
                    }

                    else -> {
                        add((pixelWidth.toDouble() / pixelHeight).toString())
                        add((pixelHeight.toDouble() / pixelWidth).toString())
                    }
                }
            }
        }
    }

    /**
     * Keeps templates that match the product's category and have a variant whose first page has a
     * raster URL and the product's aspect ratio.
     */
    private fun filterTemplates(
        productTemplateList: List<ProductTemplate>,
        product: IProduct
    ): List<ProductTemplate> {
        // This is long side over short side, so orientation is ignored; for example, 1200x1800
        // gives 1.5.
        val productPixelRatio: Double = max(product.getPixelWidth(true) ?: 0, product.getPixelHeight(true) ?: 0).toDouble() / min(product.getPixelWidth(true) ?: 0, product.getPixelHeight(true) ?: 0)
        val productRatioOverride = product.productMetaData?.ratioOverride

        // Photo books use the cover size. Other products use ratioOverride when set, parsed as
        // "w:h", so "4:5" gives 1.25. Otherwise the pixel ratio is used.
        fun getProductRatio(): Double {
            if (product.isPhotoBookProduct()) {
                val width =
                    product.productMetaData?.photoBookMetaData?.cover?.width
                        ?: 0.0
                val height =
                    product.productMetaData?.photoBookMetaData?.cover?.height
                        ?: 0.0
                return max(width, height) / min(width, height)
            }
            if (productRatioOverride == null) return productPixelRatio

            val widthRatio = productRatioOverride.split(":")[0].toDouble()
            val heightRatio = productRatioOverride.split(":")[1].toDouble()
            return max(widthRatio, heightRatio) / min(widthRatio, heightRatio)
        }

        val thisProductRatio = getProductRatio()
        return productTemplateList.filter { template ->
            val isCategoryValid = template.categories.firstOrNull {
                val isProductCategory =
                    product.productMetaData?.subcategoryId == null || it.category.id == (product.productMetaData?.subcategoryId
                        ?: "")
                isProductCategory
            } != null
            val isAspectRatioValid = template.variants?.firstOrNull { variant ->
                val rasterUrl = variant.pages.firstOrNull()?.rasterUrl

                // A variant whose first page has no raster URL cannot match, whatever its size.
                if (rasterUrl.isNullOrEmpty()) return@firstOrNull false
                val templatePageRatio = getPageRatio(variant)

                val isRatioValid = templatePageRatio?.let {
                    // Ratios must differ by less than 0.01. For example, 1.5 against 1.49 fails,
                    // because the difference is not below the limit.
                    abs(it - thisProductRatio) < 0.01
                } ?: false

                isRatioValid
            } != null

            isCategoryValid && isAspectRatioValid
        }
    }

    /**
     * Returns null when pages is null or empty; otherwise long side over short side of the first
     * page, so 600x400 gives 1.5.
     */
    private fun getPageRatio(variant: ProductTemplateVariant): Double? {
        val firstPage = variant.pages?.let { pages ->
            pages.firstOrNull()
        } ?: return null

        return max(firstPage.width, firstPage.height).toDouble() / min(
            firstPage.width,
            firstPage.height
        )
    }

    companion object Factory {

        /**
         * Passed to TemplateRepository.getTemplates as the page size for each template request.
         */
        const val TEMPLATES_PER_PAGE = 100

        /**
         * ViewModelProvider calls this initializer to build the view model with these
         * dependencies, so the same instance is kept while its owner lives.
         */
        fun provideFactory(
            sdk: PrinticularSDK,
            printicularOrder: PrinticularOrder,
            tracker: AnalyticsTracker,
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                TabbedProductSelectionViewModel(
                    sdk = sdk,
                    printicularOrder = printicularOrder,
                    tracker = tracker,
                )
            }
        }
    }
}
