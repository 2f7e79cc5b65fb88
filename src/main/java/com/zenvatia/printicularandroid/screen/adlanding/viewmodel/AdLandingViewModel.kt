/*
 * Loads the products shown on an ad landing screen and exposes them to Compose as observable UI
 * state. initialize switches the state to loading. It then reuses the client and region already
 * stored on the shared PrinticularOrder, or fetches a client by country through the SDK and writes
 * that client and its default region back onto the order. Every path ends in loadProducts, which
 * filters the region's delivery and pickup products by the category's ids and publishes a
 * non-loading state. onDeliveryPickupSelected later changes only the pickup flag on whatever state
 * is current.
 */
package com.zenvatia.printicularandroid.screen.adlanding.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.adlanding.model.AdLandingUIState
import com.zenvatia.printicularandroid.settings.CountryInfo

class AdLandingViewModel : ViewModel() {

    /**
     * Only this ViewModel writes this; the UI reads it through the read-only uiState view.
     */
    private val _uiState: MutableState<AdLandingUIState> = mutableStateOf(AdLandingUIState())
    val uiState: State<AdLandingUIState> = _uiState

    companion object {
        private const val TAG = "AdLandingViewModel"
    }

    fun initialize(
        countryInfo: CountryInfo,
        selectedCategory: CategoryListItem,
        printicularOrder: PrinticularOrder,
        tracker: AnalyticsTracker,
        sdk: PrinticularSDK
    ) {
        // Loading is shown before either branch runs, and each branch ends in loadProducts, which
        // always replaces this state, including after a failed fetch.
        _uiState.value = AdLandingUIState(true)

        val client = printicularOrder.client
        val selectedRegion = printicularOrder.selectedRegion
        // Both values must be present; an order with a client but no selected region still goes
        // through a fresh fetch.
        if (client != null && selectedRegion != null) {
            loadProducts(selectedCategory, selectedRegion)
        } else {
            getClient(countryInfo, selectedCategory, printicularOrder, tracker, sdk)
        }
    }

    private fun getClient(
        countryInfo: CountryInfo,
        selectedCategory: CategoryListItem,
        printicularOrder: PrinticularOrder,
        tracker: AnalyticsTracker,
        sdk: PrinticularSDK
    ) {
        val clientSlug = countryInfo.slug
        val clientCountry = countryInfo.countryCode

        Log.i(TAG, "getClient: slug: ${clientSlug}, countryCode: ${clientCountry}")

        // Asynchronous call; the product list is built only inside the callbacks, and the third
        // argument is a fixed comma-separated string passed through unchanged.
        sdk.getClientByCountry(
            clientSlug, clientCountry,
            "null,card,folded-card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print,price-variant-f,price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book,photo-calendar,photo-book-client-supplied-cover,photo-book-window-cover,zombie,ai-transform",
            object : PrinticularCallback<V2Client> {
                override fun onSuccess(client: V2Client) {
                    // Storing the client and its default region on the shared order lets a later
                    // initialize with the same order skip this fetch.
                    printicularOrder.client = client
                    val defaultRegion = client.defaultRegion
                    printicularOrder.selectedRegion = defaultRegion
                    loadProducts(selectedCategory, defaultRegion)
                }

                override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                    tracker.logError(
                        "get_client_call_failed",
                        printicularSdkError?.message ?: "Unknown error",
                        null,
                        printicularSdkError?.code,
                        printicularSdkError?.message
                    )

                    // Passing a null region makes loadProducts clear the loading flag and leave
                    // the other state fields at their defaults.
                    loadProducts(selectedCategory, null)
                }
            }
        )
    }

    internal fun loadProducts(selectedCategory: CategoryListItem, selectedRegion: IClientRegion?) {
        if (selectedRegion == null) {
            _uiState.value = AdLandingUIState(false)
            return
        }

        // A missing print service or product list becomes an empty list rather than an error.
        val deliveryProducts: List<IProduct> =
            selectedRegion.defaultDeliveryPrintService?.printService?.products ?: emptyList()
        val pickupProducts: List<IProduct> =
            selectedRegion.defaultPickupPrintService?.printService?.products ?: emptyList()

        // Keeps a product only if its categoryId is among the category's ids, e.g. ids [3, 5] and
        // products in categories 3, 4, 5 keep the ones in 3 and 5.
        val deliveryProductsFiltered =
            deliveryProducts.filter { product -> selectedCategory.categoryIds.contains(product.categoryId) }
        val pickupProductsFiltered =
            pickupProducts.filter { product -> selectedCategory.categoryIds.contains(product.categoryId) }

        Log.i(
            TAG,
            "loadProducts: deliveryPrintService: ${selectedRegion.defaultDeliveryPrintService?.printService?.id}"
        )
        Log.i(
            TAG,
            "loadProducts: pickupPrintService: ${selectedRegion.defaultPickupPrintService?.printService?.id}"
        )

        Log.i(TAG, "loadProducts: deliveryProducts: ${deliveryProductsFiltered.size}")
        for (product in deliveryProductsFiltered) {
            Log.i(
                TAG,
                "loadProducts: category: ${product.categoryId}, product: ${product.id} ${product.name}"
            )
        }

        Log.i(TAG, "loadProducts: pickupProducts: ${pickupProductsFiltered.size}")
        for (product in pickupProductsFiltered) {
            Log.i(
                TAG,
                "loadProducts: category: ${product.categoryId}, product: ${product.id} ${product.name}"
            )
        }

        // Pickup is preselected whenever any pickup product matched, even if delivery products
        // matched too; with no pickup matches delivery is preselected.
        _uiState.value = AdLandingUIState(
            false, deliveryProductsFiltered, pickupProductsFiltered, isPickupOrder = pickupProductsFiltered.isNotEmpty()
        )
    }

    fun onDeliveryPickupSelected(isPickupOrder: Boolean) {
        // copy keeps both product lists; nothing checks that the chosen mode has any products.
        _uiState.value = _uiState.value.copy(isPickupOrder = isPickupOrder)
    }
}
