/*
 * Loads the products a user can choose within one category and holds the current selection as
 * Compose state. initialize either reuses the client and region already stored on the shared
 * PrinticularOrder, or fetches a client by country through the SDK and writes the client and its
 * default region back onto that order. Both paths end in loadProducts, which replaces the whole UI
 * state with loading switched off. A failed fetch is logged and ends with an empty product list.
 * setSelectedProduct only changes the selection, so a later loadProducts run clears it again.
 */
package com.zenvatia.printicularandroid.screen.chooseproductforcategory.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.chooseproductforcategory.model.ChooseProductForCategoryUIState
import com.zenvatia.printicularandroid.settings.CountryInfo

@Suppress("LongParameterList")
class ChooseProductForCategoryViewModel(
    private val sdk: PrinticularSDK,
    private val printicularOrder: PrinticularOrder,
    private val tracker: AnalyticsTracker
) : ViewModel() {

    companion object Factory {
        // Factory for creating ViewModel with dependencies using AAC's CreationExtras
        fun provideFactory(
            sdk: PrinticularSDK,
            printicularOrder: PrinticularOrder,
            tracker: AnalyticsTracker,
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer { ChooseProductForCategoryViewModel(sdk, printicularOrder, tracker) }
        }
    }

    /**
     * Starts with isLoading true and no products, so the screen shows loading until initialize
     * leads to a loadProducts call.
     */
    private val _uiState = mutableStateOf(ChooseProductForCategoryUIState())
    val uiState: State<ChooseProductForCategoryUIState> = _uiState

    fun initialize(
        countryInfo: CountryInfo,
        selectedCategory: CategoryListItem?,
        isPickupOrder: Boolean,
        hiddenProductsIds: List<String>,
    ) {
        // The network call is skipped only when both client and region are already on the order;
        // if either is null, both are fetched again and overwritten.
        val client = printicularOrder.client
        val selectedRegion = printicularOrder.selectedRegion
        if (client != null && selectedRegion != null) {
            loadProducts(selectedCategory, isPickupOrder, selectedRegion, hiddenProductsIds)
        } else {
            getClient(countryInfo, selectedCategory, isPickupOrder, hiddenProductsIds)
        }
    }

    fun setSelectedProduct(selectedProduct: IProduct) {
        // copy keeps the current isLoading and products values and changes only the selection.
        _uiState.value = _uiState.value.copy(selectedProduct = selectedProduct)
    }

    // ----------------------------------
    // Private
    // ----------------------------------

    private fun loadProducts(
        selectedCategory: CategoryListItem?,
        isPickupOrder: Boolean,
        selectedRegion: IClientRegion?,
        hiddenProductsIds: List<String>,
    ) {
        // A null region, such as the one passed after a failed client fetch, stops loading with an
        // empty list instead of leaving the screen loading.
        if (selectedRegion == null) {
            _uiState.value = ChooseProductForCategoryUIState(isLoading = false)
            return
        }

        // For store-first pickup, products come from the order's print service and must also
        // appear in the store's productCodes. If the store or its codes are null, every product is
        // dropped; for example, store codes [A, B] remove a product whose code is C. In both
        // branches, a null category or null categoryIds also yields an empty list.
        val filteredProducts = if (isPickupOrder && selectedRegion.userFlow == UserFlowType.STORE_FIRST) {
            val printService = printicularOrder.printService
            val store = printicularOrder.store
            printService
                ?.products
                ?.filter { selectedCategory?.categoryIds?.contains(it.categoryId) == true }
                ?.filter { hiddenProductsIds.contains(it.id).not() }
                ?.filter { store?.productCodes?.contains(it.productCode) == true }
                ?: emptyList()
        } else {
            // Outside the store-first pickup case, the region's default pickup or delivery print
            // service is used, with no store check.
            val printService = when {
                isPickupOrder -> selectedRegion.defaultPickupPrintService?.printService
                else -> selectedRegion.defaultDeliveryPrintService?.printService
            }

            printService
                ?.products
                ?.filter { selectedCategory?.categoryIds?.contains(it.categoryId) == true }
                ?.filter { hiddenProductsIds.contains(it.id).not() }
                ?: emptyList()
        }

        // A new state object is built rather than a copy, so any earlier selectedProduct is reset
        // to null.
        _uiState.value = ChooseProductForCategoryUIState(
            isLoading = false,
            products = filteredProducts,
        )
    }

    private fun getClient(
        countryInfo: CountryInfo,
        selectedCategory: CategoryListItem?,
        isPickupOrder: Boolean,
        hiddenProductsIds: List<String>,
    ) {
        sdk.getClientByCountry(
            countryInfo.slug,
            countryInfo.countryCode,
            "null,card,folded-card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print," + "price-variant-f,price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book,photo-calendar,photo-book-client-supplied-cover," +
                "photo-book-window-cover,zombie,ai-transform",
            object : PrinticularCallback<V2Client> {
                override fun onSuccess(client: V2Client) {
                    // Storing the client and its default region on the shared order lets later
                    // initialize calls with this order skip the fetch.
                    printicularOrder.client = client
                    val defaultRegion = client.defaultRegion
                    printicularOrder.selectedRegion = defaultRegion
                    loadProducts(selectedCategory, isPickupOrder, defaultRegion, hiddenProductsIds)
                }

                override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                    // The logged message falls back to "Unknown error" when the error or its
                    // message is null.
                    tracker.logError(
                        "get_client_call_failed",
                        printicularSdkError?.message ?: "Unknown error",
                        null,
                        printicularSdkError?.code,
                        printicularSdkError?.message
                    )
                    // Passing a null region makes loadProducts end loading with no products.
                    loadProducts(selectedCategory, isPickupOrder, null, hiddenProductsIds)
                }
            })
    }
}
