/*
 * Holds the state for picking a print category and turns the chosen category into the delivery and
 * pickup product lists the screen shows. The expected order is loadData to fill the category list,
 * then setSelectedCategory, then fetchProducts. fetchProducts reuses the client and region already
 * stored on the shared PrinticularOrder and asks the SDK for the client only when something is
 * missing; both paths end in loadProductsForCategory, which filters the region's products into
 * uiState. Login status is kept apart in isLoggedIn and refreshed only by updateLoginStatus.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.base.IClient
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.CategoryRepository
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.choosecategory.model.ChooseCategoryDestination
import com.zenvatia.printicularandroid.screen.choosecategory.model.ChooseCategoryUIState
import com.zenvatia.printicularandroid.screen.choosecategory.model.LoadingState
import com.zenvatia.printicularandroid.settings.CountryInfo
import com.zenvatia.printicularandroid.settings.CountrySettings

class ChooseCategoryViewModel(
    private val sdk: PrinticularSDK,
    private val printicularOrder: PrinticularOrder,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Stays false until updateLoginStatus runs, and the screen only sees it through the read-only
     * isLoggedIn.
     */
    private val _isLoggedIn = mutableStateOf(false)
    val isLoggedIn: State<Boolean> = _isLoggedIn

    /**
     * Each change replaces the whole ChooseCategoryUIState value, usually through copy, so
     * observers get one new value per step.
     */
    private val _uiState = mutableStateOf(ChooseCategoryUIState())
    val uiState: State<ChooseCategoryUIState> = _uiState

    /**
     * Builds a fresh state, so any earlier selection, product lists, loading state or destination
     * go back to their defaults.
     */
    fun loadData(context: Context) {
        val currentCountry: CountrySettings = context.getCurrentCountry()
        // A null from the repository becomes an empty list, so the screen shows no categories
        // instead of failing.
        val categories: List<CategoryListItem> = CategoryRepository.getCategories(currentCountry) ?: listOf()
        _uiState.value = ChooseCategoryUIState(categories = categories)
    }

    /**
     * Must be called before fetchProducts, which reads the selection back out of uiState; all
     * other state fields are kept.
     */
    fun setSelectedCategory(selectedCategory: CategoryListItem) {
        _uiState.value = _uiState.value.copy(selectedCategory = selectedCategory)
    }

    /**
     * Reads the flag once, so isLoggedIn does not follow a later login or logout until this is
     * called again.
     */
    fun updateLoginStatus(context: Context) {
        val userAccountSdk: UserAccountSdk = UserAccountSdk.getInstance(
            context.getSharedPreferences(
                "com.galvaren.printicular",
                Context.MODE_PRIVATE
            )
        )
        _isLoggedIn.value = userAccountSdk.isLoggedIn
    }

    /**
     * hiddenProductsIds removes products by id after the category filter, and destination is
     * copied into the state unchanged.
     */
    fun fetchProducts(
        countryInfo: CountryInfo,
        hiddenProductsIds: List<String>,
        destination: ChooseCategoryDestination?
    ) {
        val selectedClient: IClient? = printicularOrder.client
        val selectedRegion: IClientRegion? = printicularOrder.selectedRegion
        val selectedCategory: CategoryListItem? = _uiState.value.selectedCategory
        // The request is skipped only when all three are present; a missing category also goes to
        // getClient, which then just loads and stores the client.
        if (selectedClient != null &&
            selectedRegion != null &&
            selectedCategory != null
        ) {
            // Do not call getClient if the data is already cached inside the PrinticularOrder
            loadProductsForCategory(
                selectedCategory = selectedCategory,
                selectedRegion = selectedRegion,
                hiddenProductsIds = hiddenProductsIds,
                destination = destination
            )
            return
        }
        getClient(
            countryInfo = countryInfo,
            selectedCategory = selectedCategory,
            hiddenProductsIds = hiddenProductsIds,
            destination = destination
        )
    }

    /**
     * Products from both default services are kept only if their categoryId is one of the
     * category's ids and their id is not hidden. For example, with categoryIds a and b, products
     * in categories a, b and c, and the a product's id hidden, only the b product is left.
     */
    fun loadProductsForCategory(
        selectedCategory: CategoryListItem,
        selectedRegion: IClientRegion?,
        hiddenProductsIds: List<String>,
        destination: ChooseCategoryDestination?
    ) {
        // A null region is how getClient's failure path arrives here, so the result is ERROR and
        // the product lists are left as they were.
        if (selectedRegion == null) {
            _uiState.value =
                _uiState.value.copy(
                    loadingState = LoadingState.ERROR,
                )
            return
        }
        // A missing default service, print service or product list gives an empty list rather than
        // null.
        val deliveryProducts: List<IProduct> = selectedRegion
            .defaultDeliveryPrintService?.printService?.products.orEmpty()

        val pickupProducts: List<IProduct> = selectedRegion
            .defaultPickupPrintService?.printService?.products.orEmpty()

        val filteredDeliveryProducts: List<IProduct> = deliveryProducts
            .filter { selectedCategory.categoryIds.contains(it.categoryId) }
            .filter { !hiddenProductsIds.contains(it.id) }

        val filteredPickupProducts: List<IProduct> = pickupProducts
            .filter { selectedCategory.categoryIds.contains(it.categoryId) }
            .filter { !hiddenProductsIds.contains(it.id) }

        // The category is set again because the getClient path passes the category captured before
        // its request started.
        _uiState.value =
            _uiState.value.copy(
                loadingState = LoadingState.LOADED,
                selectedCategory = selectedCategory,
                deliveryProducts = filteredDeliveryProducts,
                pickupProducts = filteredPickupProducts,
                destination = destination
            )
    }

    /**
     * Sets LOADING before the call; the callback later moves the state to LOADED or ERROR.
     */
    private fun getClient(
        countryInfo: CountryInfo,
        selectedCategory: CategoryListItem?,
        hiddenProductsIds: List<String>,
        destination: ChooseCategoryDestination?
    ) {
        _uiState.value = _uiState.value.copy(
            loadingState = LoadingState.LOADING
        )
        // The third argument is a fixed comma-separated list of product type names that is sent
        // unchanged with every request.
        sdk.getClientByCountry(
            countryInfo.slug,
            countryInfo.countryCode,
            "null,card,folded-card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print,price-variant-f,price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book,photo-calendar,photo-book-client-supplied-cover,photo-book-window-cover,zombie,ai-transform",
            object : PrinticularCallback<V2Client> {

                override fun onSuccess(v2Client: V2Client) {
                    // Storing the client and its default region on the shared order lets the next
                    // fetchProducts call skip this request.
                    printicularOrder.client = v2Client
                    val selectedRegion: IClientRegion? = v2Client.defaultRegion
                    printicularOrder.selectedRegion = selectedRegion
                    // With no category chosen there is nothing to filter, so loading ends once the
                    // client is stored.
                    if (selectedCategory == null) {
                        _uiState.value =
                            _uiState.value.copy(
                                loadingState = LoadingState.LOADED,
                                destination = destination
                            )
                        return
                    }
                    loadProductsForCategory(
                        selectedCategory = selectedCategory,
                        selectedRegion = selectedRegion,
                        hiddenProductsIds = hiddenProductsIds,
                        destination = destination
                    )
                }

                // The label falls back to "Unknown error" when the SDK passes no error or no
                // message.
                override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                    tracker.logError(
                        action = "get_client_call_failed",
                        label = printicularSdkError?.message ?: "Unknown error",
                        value = null,
                        errorCode = printicularSdkError?.code,
                        errorMessage = printicularSdkError?.message
                    )
                    // With a category, passing a null region makes loadProductsForCategory set
                    // ERROR too, so both branches end in ERROR.
                    if (selectedCategory == null) {
                        _uiState.value =
                            _uiState.value.copy(
                                loadingState = LoadingState.ERROR,
                            )
                        return
                    }
                    loadProductsForCategory(
                        selectedCategory = selectedCategory,
                        selectedRegion = null,
                        hiddenProductsIds = hiddenProductsIds,
                        destination = destination
                    )
                }
            }
        )
    }

    /**
     * Needed because the default ViewModel provider can only call a no-argument constructor, while
     * this view model needs the SDK, the order and the tracker.
     */
    companion object Factory {
        fun provideFactory(
            sdk: PrinticularSDK,
            printicularOrder: PrinticularOrder,
            tracker: AnalyticsTracker,
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                ChooseCategoryViewModel(sdk, printicularOrder, tracker)
            }
        }
    }
}
