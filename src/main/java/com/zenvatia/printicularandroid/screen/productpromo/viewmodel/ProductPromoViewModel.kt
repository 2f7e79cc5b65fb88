/*
 * Builds the state for a product promo landing screen and turns the promoted product into an order
 * item. loadContent finds the product list matching a key in the shared PrinticularOrder and takes
 * its products from that list's first child list. It then publishes a Compose state holding the
 * first product, the "LandingScreen" dialog and the list title, using the order's cached content
 * or fetching content and image transforms from the SDK. assignLineItem reads the product from
 * that state, so it only adds an item after loadContent has set one; both methods change the
 * shared order.
 */
package com.zenvatia.printicularandroid.screen.productpromo.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.ProductGroup
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.screen.productpromo.model.ProductPromoUiState

class ProductPromoViewModel(
    private val sdk: PrinticularSDK,
    private val printicularOrder: PrinticularOrder,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Set by loadContent and copied onto the order by assignLineItem; stays null until loadContent
     * runs.
     */
    var productGroup: ProductGroup? = null
    private val _uiState = mutableStateOf(ProductPromoUiState())
    val uiState: State<ProductPromoUiState> = _uiState

    fun loadContent(productListKey: String) {
        // Replaces the whole state, so any product, content or transform from an earlier load is
        // cleared while loading.
        _uiState.value = ProductPromoUiState(isLoading = true)

        val allProductLists = printicularOrder.clientRegionProductLists
        // When no list has this section, every later lookup yields null and products ends up
        // empty.
        val categorySelectionList = allProductLists?.firstOrNull { it.section == "mobile-category-selection" }

        val productList = categorySelectionList?.productList?.getChildProductListLists()
            ?.firstOrNull { it.getChildProductList()?.getListKey() == productListKey }?.getChildProductList()
        // firstOrNull() yields null when the matched list has no child lists, like the safe calls
        // around it; only the first child list's rows become promo products.
        val firstRowProductList = productList?.getChildProductListLists()?.firstOrNull()?.getChildProductList()
        // Rows keep their order, but products inside each row are sorted by descending sort order;
        // a row with sort orders 1 and 3 yields the 3 first. Entries without a product are
        // dropped, and a row with no product list adds nothing.
        val products = firstRowProductList?.getProductListRows()?.flatMap {
            it.getProductListRowProducts()?.sortedByDescending { prod -> prod.getSortOrder() }?.mapNotNull { prod ->
                prod.getProduct()
            } ?: emptyList()
        } ?: emptyList()

        productGroup = ProductGroup(products, emptyList(), null)

        // The promoted product, taken after sorting; null when the list had no products.
        val firstProduct = products.firstOrNull()

        val printicularContent = printicularOrder.content
        // With cached content there is no SDK call, so transform stays null in this branch.
        if (printicularContent != null) {
            _uiState.value = ProductPromoUiState(
                isLoading = false,
                product = firstProduct,
                content = printicularContent.contentData?.dialogs?.firstOrNull {
                    it.name == DIALOG_NAME
                },
                title = productList?.getDisplayName(),
            )
        } else {
            // Prefer the dedicated landing content id, falling back to the list's own content id
            val landingScreenContentId =
                productList?.getProductListMetaData()?.getShowForContentId() ?: productList?.getProductListMetaData()?.getContentId()
            sdk.getContent(
                landingScreenContentId,
                object : PrinticularCallback<Content> {

                    override fun onFailure(error: PrinticularSdkError) {
                        // No product is set on failure, so a later assignLineItem returns -1.
                        _uiState.value = ProductPromoUiState(
                            isLoading = false,
                            title = productList?.getDisplayName(),
                        )
                        tracker.logError(
                            "ProductPromoViewModel",
                            "loadContent",
                            null,
                            error.code,
                            error.errorTitle,
                        )
                    }

                    override fun onSuccess(result: Content) {
                        _uiState.value = ProductPromoUiState(
                            isLoading = false,
                            product = firstProduct,
                            content = result.contentData?.dialogs?.firstOrNull {
                                it.name == DIALOG_NAME
                            },
                            title = productList?.getDisplayName(),
                        )

                        // Runs only after content has loaded; its result is merged with copy so
                        // the fields just set are kept.
                        sdk.getImageTransformTypes(object : PrinticularCallback<Array<ImageTransformType>> {
                            override fun onSuccess(result: Array<ImageTransformType>?) {
                                if (result != null) {
                                    printicularOrder.availableImageTransforms = result.toMutableList()
                                }
                                // Picks the transform whose id equals the first product's default
                                // transformation id; null when nothing matches or the result is
                                // null.
                                _uiState.value = _uiState.value.copy(
                                    transform = result?.firstOrNull { transformType ->
                                        transformType.id == firstProduct?.productMetaData?.defaultTransformationId
                                    },
                                )
                            }

                            // A failure leaves transform unset and the state as it was.
                            override fun onFailure(error: PrinticularSdkError) {
                            }
                        })
                    }
                },
            )
        }
    }

    /**
     * Returns the new item's position in v2OrderItems, or -1 when no product has been loaded.
     */
    fun assignLineItem(): Int {
        val product = uiState.value.product ?: return -1
        // Drop order items that have no photo assigned
        printicularOrder.v2OrderItems.removeIf { it.getPhoto(null) == null }
        // The product's printServiceId is compared as a string; with no match the order's
        // printService becomes null.
        printicularOrder.printService = printicularOrder.selectedRegion.clientRegionPrintServices
            ?.firstOrNull { it.printService?.id == product.printServiceId.toString() }?.printService
        val item = ProductFirstOrderItem(product)
        printicularOrder.v2OrderItems.add(
            item,
        )
        printicularOrder.productGroup = productGroup
        printicularOrder.setStore(null, false)
        // The index is looked up after the photo-less items were removed.
        return printicularOrder.v2OrderItems.indexOf(item)
    }

    companion object Factory {
        /**
         * Both content branches select the dialog with this name.
         */
        const val DIALOG_NAME = "LandingScreen"

        /**
         * Needed because the constructor takes arguments that the default ViewModel creation
         * cannot supply.
         */
        fun provideFactory(
            sdk: PrinticularSDK,
            printicularOrder: PrinticularOrder,
            tracker: AnalyticsTracker,
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer { ProductPromoViewModel(sdk,
                printicularOrder,
                tracker) }
        }
    }
}
