/*
 * Feeds the category screen and the product choice after it through two state flows and two
 * Compose states. getProductLists asks the SDK for the country's product lists, stores them on the
 * shared PrinticularOrder and publishes a Loaded state filtered by the current promo id, and
 * updatePromoId re-filters the kept unfiltered items. fetchProducts reuses the client and region
 * already on the order, or fetches the client first, then publishes the category's delivery and
 * pickup products. The order object is passed in from outside, so what is written to it here is
 * visible to whoever else holds it.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2.viewmodel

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
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionProductList
import com.galvaren.printicularsdk.model.jsonapi.base.IClient
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductList
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant
import com.zenvatia.printicularandroid.screen.choosecategory2.model.ListItem
import com.zenvatia.printicularandroid.screen.choosecategory2.model.state.ClientLoadingState
import com.zenvatia.printicularandroid.screen.choosecategory2.model.state.ProductListLoadingState
import com.zenvatia.printicularandroid.settings.AppSettings
import com.zenvatia.printicularandroid.settings.CountryInfo
import com.zenvatia.printicularandroid.settings.CountrySettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Loads the category list from the client's product lists and, for a picked category, the
 * delivery and pickup products of the client's default region.
 */
class ChooseCategory2ViewModel(
    private val sdk: PrinticularSDK,
    private val printicularOrder: PrinticularOrder,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Starts as Loading, so the screen shows progress before the first getProductLists call
     * answers; only this class writes it, and the UI reads the read-only view below.
     */
    private val _productListLoadingState =
        MutableStateFlow<ProductListLoadingState>(ProductListLoadingState.Loading())
    val productListLoadingState: StateFlow<ProductListLoadingState> = _productListLoadingState.asStateFlow()

    /**
     * Idle until fetchProducts runs for a picked category, then Loaded or Error, with Loading in
     * between only when the client has to be fetched.
     */
    private val _clientLoadingState = MutableStateFlow<ClientLoadingState>(ClientLoadingState.Idle())
    val clientLoadingState: StateFlow<ClientLoadingState> = _clientLoadingState.asStateFlow()

    private val _selectedListItem = mutableStateOf<ListItem?>(null)
    val selectedListItem: State<ListItem?> = _selectedListItem

    /**
     * False until updateLoginStatus copies the SDK's login flag; it is not refreshed on its own.
     */
    private val _isLoggedIn = mutableStateOf(false)
    val isLoggedIn: State<Boolean> = _isLoggedIn

    /**
     * Every item of the last loaded list, before the promo filter; the Loaded state shows only the
     * items meant for the current promo.
     */
    private var allListItems: List<ListItem> = emptyList()
    /**
     * Starts from the order's promo id; only updatePromoId changes it later.
     */
    private var promoId: String? = printicularOrder.promoId

    fun setSelectedListItem(listItem: ListItem?) {
        _selectedListItem.value = listItem
    }

    fun updateLoginStatus(userAccountSdk: UserAccountSdk) {
        _isLoggedIn.value = userAccountSdk.isLoggedIn
    }

    /**
     * Items tied to a content id show only while that promo is active; the list shown is rebuilt
     * from the items already loaded.
     */
    fun updatePromoId(promoId: String?) {
        // Stored first, so a list still loading is filtered with the new id when it arrives.
        this.promoId = promoId
        val state = _productListLoadingState.value
        // In Loading or Error there is nothing to rebuild; in Loaded, copy keeps the logos and
        // skip flag and swaps only the items.
        if (state is ProductListLoadingState.Loaded) {
            _productListLoadingState.value = state.copy(items = filterForPromo(allListItems))
        }
    }

    /**
     * Fetches the client's product lists for the country, keeps them on the order for the later
     * screens and turns the category section into list items. With the category screen turned off
     * (NONE) the screen is skipped, even when the lists could not be loaded.
     */
    fun getProductLists(country: CountrySettings, variant: CategoryScreenVariant) {
        // Every call, the retry from the error screen included, goes back to Loading before the
        // request.
        _productListLoadingState.value = ProductListLoadingState.Loading()
        val skipCategoryScreen = variant == CategoryScreenVariant.NONE

        sdk.getProductLists(country.countryInfo.countryCode, object : Subscriber<List<V2ClientRegionProductList>> {
            override fun onSubscribe(s: Subscription?) {
            }

            override fun onNext(productLists: List<V2ClientRegionProductList>) {
                // toList gives the order its own list, separate from the one the SDK handed in.
                printicularOrder.clientRegionProductLists = productLists.toList()

                // Only the first list in the section named by CATEGORY_SELECTION_SECTION is used;
                // later lists with that section are ignored.
                val categorySelectionList = productLists
                    .firstOrNull { it.section == CATEGORY_SELECTION_SECTION }?.productList
                // No such section, or a section whose children all map to no known category, gives
                // an empty list and so the country defaults.
                val listItems = categorySelectionList?.let { getListItems(it) }.orEmpty()
                    // Without a category section, the country's own category list is shown.
                    .ifEmpty { getDefaultListItems(country) }

                // Kept unfiltered, so a later promo change can bring back items hidden now.
                allListItems = listItems
                // Each logo comes from the section's metadata and falls back to the app settings
                // for the country when the section or that logo is missing.
                _productListLoadingState.value = ProductListLoadingState.Loaded(
                    items = filterForPromo(listItems),
                    leftLogo = categorySelectionList?.getProductListMetaData()?.getLeftLogo() ?: AppSettings.getLeftLogo(country),
                    rightLogo = categorySelectionList?.getProductListMetaData()?.getRightLogo() ?: AppSettings.getRightLogo(country),
                    skipCategoryScreen = skipCategoryScreen
                )
            }

            override fun onError(t: Throwable?) {
                // Logged with the throwable's class name and message, both null when no throwable
                // is passed.
                tracker.logError("get_product_lists_failed", t?.javaClass?.name, null, null, t?.message)
                if (skipCategoryScreen) {
                    // The old items are dropped, so a later promo change cannot bring back a list
                    // from an earlier load.
                    allListItems = emptyList()
                    _productListLoadingState.value =
                        ProductListLoadingState.Loaded(items = emptyList(), skipCategoryScreen = true)
                } else {
                    _productListLoadingState.value = ProductListLoadingState.Error(
                        PRODUCT_LISTS_ERROR_TITLE,
                        t?.message ?: UNKNOWN_ERROR
                    )
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Uses the client already kept on the order when there is one; otherwise the client is fetched
     * for the country first.
     */
    fun fetchProducts(
        countryInfo: CountryInfo,
        hiddenProductsIds: List<String>,
        selectedCategory: CategoryListItem
    ) {
        // Both the client and the region must already be on the order for the cached path; if
        // either is missing the client is fetched again, which replaces both.
        val selectedClient: IClient? = printicularOrder.client
        val selectedRegion: IClientRegion? = printicularOrder.selectedRegion
        if (selectedClient != null && selectedRegion != null) {
            loadProductsForCategory(selectedCategory, selectedRegion, hiddenProductsIds)
            return
        }
        getClient(countryInfo, selectedCategory, hiddenProductsIds)
    }

    /**
     * Keeps the region's delivery and pickup products that belong to the category and are not
     * hidden; without a region the products cannot be listed.
     */
    fun loadProductsForCategory(
        selectedCategory: CategoryListItem,
        selectedRegion: IClientRegion?,
        hiddenProductsIds: List<String>
    ) {
        // Reached with null when a fetched client has no default region.
        if (selectedRegion == null) {
            _clientLoadingState.value = ClientLoadingState.Error(CLIENT_ERROR_TITLE, NO_REGION_ERROR)
            return
        }
        // A region without a default delivery or pickup service, or a service without products,
        // gives an empty list here instead of failing.
        val deliveryProducts: List<IProduct> = selectedRegion
            .defaultDeliveryPrintService?.printService?.products.orEmpty()
        val pickupProducts: List<IProduct> = selectedRegion
            .defaultPickupPrintService?.printService?.products.orEmpty()

        _clientLoadingState.value = ClientLoadingState.Loaded(
            deliveryProducts = deliveryProducts.filterForCategory(selectedCategory, hiddenProductsIds),
            pickupProducts = pickupProducts.filterForCategory(selectedCategory, hiddenProductsIds)
        )
    }

    private fun getClient(
        countryInfo: CountryInfo,
        selectedCategory: CategoryListItem,
        hiddenProductsIds: List<String>
    ) {
        // Loading is set only on this path, so the cached path in fetchProducts shows no loading
        // step.
        _clientLoadingState.value = ClientLoadingState.Loading()
        // The country slug and code pick the client; the fixed comma-separated string is sent
        // unchanged on every call.
        sdk.getClientByCountry(
            countryInfo.slug,
            countryInfo.countryCode,
            "null,card,folded-card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print,price-variant-f,price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book,photo-calendar,photo-book-client-supplied-cover,photo-book-window-cover,zombie,ai-transform",
            object : PrinticularCallback<V2Client> {
                override fun onSuccess(v2Client: V2Client) {
                    // Kept on the shared order, so later screens and clicks use the cached client.
                    printicularOrder.client = v2Client
                    // Only the client's default region is used; a null region is stored as is and
                    // ends in the no-region error of loadProductsForCategory.
                    val selectedRegion: IClientRegion? = v2Client.defaultRegion
                    printicularOrder.selectedRegion = selectedRegion
                    loadProductsForCategory(selectedCategory, selectedRegion, hiddenProductsIds)
                }

                override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                    tracker.logError(
                        "get_client_call_failed",
                        printicularSdkError?.msg ?: UNKNOWN_ERROR,
                        null,
                        printicularSdkError?.code,
                        printicularSdkError?.msg
                    )
                    // The SDK's own title and message are preferred; the generic texts are used
                    // when the error or its fields are null.
                    _clientLoadingState.value = ClientLoadingState.Error(
                        printicularSdkError?.errorTitle ?: CLIENT_ERROR_TITLE,
                        printicularSdkError?.msg ?: UNKNOWN_ERROR
                    )
                }
            }
        )
    }

    /**
     * Child lists whose metadata names no known category are left out; the highest sort order
     * comes first.
     */
    private fun getListItems(categorySelectionList: IProductList): List<ListItem> {
        // Sorted highest first before mapping, so the index is the position in sorted order and
        // also counts entries dropped later. Example: sort orders 1, 3, 2 become 3, 2, 1, and the
        // third entry, if it has no list key, gets its category id, a dash and 2 as its id.
        return categorySelectionList.getChildProductListLists()
            .sortedByDescending { it.getSortOrder() }
            .mapIndexedNotNull { index, productListList ->
                val childProductList = productListList.getChildProductList() ?: return@mapIndexedNotNull null
                val metaData = childProductList.getProductListMetaData()
                // A name and flow that give no category, or missing metadata passed on as nulls,
                // drop the entry.
                val categoryListItem = CategoryListItem.getCategoryListItem(
                    metaData?.getCategoryName(),
                    metaData?.getFlow()
                ) ?: return@mapIndexedNotNull null
                // The first image with a non-blank URL whose mobile metadata marks it as a
                // thumbnail; with no such image, imageUri stays null.
                val thumbnail = childProductList.getProductListImages().firstOrNull {
                    !it.getUrl().isNullOrBlank() &&
                            it.getProductListImageMetaData()?.getMobileMetaData()?.isThumbnail() == true
                }
                // The list key serves as the id when present; showOnlyForContentId ties the item
                // to one promo for filterForPromo.
                ListItem(
                    id = childProductList.getListKey() ?: "${categoryListItem.id}-$index",
                    title = childProductList.getDisplayName(),
                    sortOrder = productListList.getSortOrder(),
                    description = childProductList.getName(),
                    imageUri = thumbnail?.getUrl(),
                    productListKey = childProductList.getListKey(),
                    categoryListItem = categoryListItem,
                    showOnlyForContentId = metaData?.getShowForContentId()
                )
            }
    }

    /**
     * Fallback items set only the id, taken from the category's id, and the category; every other
     * field keeps ListItem's defaults.
     */
    private fun getDefaultListItems(country: CountrySettings): List<ListItem> {
        return AppSettings.getCategoryList(country).map {
            ListItem(id = it.id.toString(), categoryListItem = it)
        }
    }

    private fun filterForPromo(listItems: List<ListItem>): List<ListItem> {
        // Example: with promo id "abc", items tied to no id or to "abc" stay and one tied to "xyz"
        // is dropped; with no promo id, only untied items stay.
        return listItems.filter { it.showOnlyForContentId == null || it.showOnlyForContentId == promoId }
    }

    private fun List<IProduct>.filterForCategory(
        selectedCategory: CategoryListItem,
        hiddenProductsIds: List<String>
    ): List<IProduct> {
        // A product stays when its category id is one of the picked category's ids and its id is
        // not hidden. Example: category ids 3 and 4 with p2 hidden keep p1 of category 3 but drop
        // p2 of category 3 and p5 of category 7.
        return filter { selectedCategory.categoryIds.contains(it.categoryId) }
            .filter { !hiddenProductsIds.contains(it.id) }
    }

    /**
     * The factory passes the activity's order in, so the client loaded here is shared with the
     * other screens.
     */
    companion object Factory {
        /**
         * Section name that marks the product list holding the categories.
         */
        private const val CATEGORY_SELECTION_SECTION = "mobile-category-selection"
        private const val PRODUCT_LISTS_ERROR_TITLE = "Unable to load product lists"
        private const val CLIENT_ERROR_TITLE = "Unable to load products"
        private const val NO_REGION_ERROR = "No region available"
        private const val UNKNOWN_ERROR = "Unknown error"

        /**
         * Every ViewModel this factory makes gets the same three arguments, so each writes to the
         * order instance passed here.
         */
        fun provideFactory(
            sdk: PrinticularSDK,
            printicularOrder: PrinticularOrder,
            tracker: AnalyticsTracker,
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                ChooseCategory2ViewModel(sdk, printicularOrder, tracker)
            }
        }
    }
}
