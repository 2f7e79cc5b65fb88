/*
 * Turns a typed keyword or a device location into a list of nearby stores, filters and orders that
 * list, shows it in a view, and records the store the user picks on the order. A keyword is
 * geocoded to a Location, then search(location) chooses a store-only or a store-and-products SDK
 * query, and both callbacks lead to handleStoreSearchSuccess or handleStoreSearchFailed. The
 * filtered and sorted result is kept in stores, which storeSelected and handleWindowClick read
 * later, so selection only works after a successful search. Every view call is null-safe, so
 * callbacks that arrive after unsubscribe change no UI.
 */
package com.zenvatia.printicularandroid.screen.storesearch.presenter

import android.location.Location
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.FulfillmentType
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.printicularandroid.BuildConfig
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchContract
import com.zenvatia.printicularandroid.screen.storesearch.model.GeocoderNotAvailableException
import com.zenvatia.printicularandroid.screen.storesearch.model.NoResultFromGeocoderException
import com.zenvatia.printicularandroid.screen.storesearch.model.SearchType
import com.zenvatia.printicularandroid.settings.AppSettings
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.PromoUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

class StoreSearchPresenter(override val printicularOrder: PrinticularOrder, override val printicularSdk: PrinticularSDK,
                           override val promoUtils: PromoUtils,
                           override val compositeDisposable: CompositeDisposable,
                           override val tracker: AnalyticsTracker,
                           override val geoCoderServices: StoreSearchContract.GeocoderServices) : StoreSearchContract.Presenter {

    /**
     * Set by subscribe and cleared by unsubscribe; while null, search results and errors still
     * update stores and analytics but show nothing.
     */
    private var view: StoreSearchContract.View? = null
    /**
     * Assigned only in handleStoreSearchSuccess, so sortStores, storeSelected or handleWindowClick
     * called before any successful search throw UninitializedPropertyAccessException. The view
     * receives this same list after sorting, so list positions in the view match indexes here.
     */
    private lateinit var stores: MutableList<IStore>
    /**
     * search(keyword) sets this to textSearch; it is public, so a caller can set locationSearch,
     * and reading it before any assignment throws.
     */
    lateinit var searchType: SearchType

    companion object {
        /**
         * Upper bound compared with store.distance when lifting stores in sortStores.
         */
        const val DISTANCE = 2.0
        /**
         * At most this many stores are moved to the front by sortStores.
         */
        const val PREPENDEDSTORES_SIZE = 3
        const val SEARCH_TIMEOUT = 30000L
    }

    override fun subscribe(view: StoreSearchContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun search(keyword: String, selectedCategory: CategoryListItem?) {
        searchType = SearchType.textSearch

        // The postal-code path is used only when the geocoder recognises the keyword as a postal
        // code and the app setting allows it; otherwise the plain keyword path is used.
        val isPostalCodeSearch = geoCoderServices.isPostalCode(keyword) && AppSettings.isPostalCodeSearchEnabled

        val keywordWithCountry = if (isPostalCodeSearch) {
            geoCoderServices.getPostalCodeSearchKeywordWithCountryCode(keyword)
        } else {
            geoCoderServices.getSearchKeywordWithCountryCode(keyword)
        }

        // The disposable is added to compositeDisposable so its owner can cancel a geocoding
        // request that is still running.
        geoCoderServices
                .search(keywordWithCountry, isPostalCodeSearch)
                .subscribe(object : SingleObserver<Location> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    // Continues with the location search; searchType stays textSearch, which picks
                    // the text-search message if no stores are found.
                    override fun onSuccess(location: Location) {
                        search(location, selectedCategory)
                    }

                    // Only the two known geocoder exceptions get a localized message, a snackbar
                    // and an analytics event; any other error shows a dialog with its raw message,
                    // which may be null.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        var shouldShowSnackbar = false
                        var errorMessage: String? = e.message

                        if (e is NoResultFromGeocoderException) {
                            shouldShowSnackbar = true
                            errorMessage = geoCoderServices.getString(R.string.error_searching_text)

                            tracker.logError("no_result_from_geocoder", keywordWithCountry, null, null, null)
                        } else if (e is GeocoderNotAvailableException) {
                            shouldShowSnackbar = true
                            errorMessage = geoCoderServices.getString(R.string.error_searching_text_not_available)

                            tracker.logError("geocoder_not_available", keywordWithCountry, null, null, null)
                        }

                        view?.let {
                            it.timeoutHandlerRemoveCallback()
                            it.dismissStoreSearchDialog()

                            if (shouldShowSnackbar) {
                                it.showSnackBarForErrorMessage(errorMessage)
                            } else {
                                it.showErrorDialog(errorMessage)
                            }

                            // Every geocoder failure ends with a text-search suggestion, whatever
                            // message was shown.
                            it.suggestTextSearch()
                        }
                    }
                })
    }

    override fun search(location: Location, selectedCategory: CategoryListItem?) {
        if (geoCoderServices.shouldSearchStoreOnly()) {
            searchStoreOnly(location, selectedCategory)
        } else {
            searchStoreAndProducts(location, selectedCategory)
        }
    }

    /**
     * Passes the order's own print service and product codes to the SDK, so the result is not
     * filtered locally for products (false below).
     */
    override fun searchStoreOnly(location: Location, selectedCategory: CategoryListItem?) {
        view?.showStoreSearchDialog()

        printicularSdk
                .getV2Stores(
                        location.latitude,
                        location.longitude,
                        printicularOrder.printService,
                        geoCoderServices.getRetailerIds(),
                        printicularOrder.getV2ProductCodeList(),
                        object : PrinticularCallback<Array<V2Store>> {
                            override fun onSuccess(stores: Array<V2Store>) {
                                var storeList: Array<IStore> = stores as Array<IStore>
                                handleStoreSearchSuccess(storeList, false, selectedCategory, location)
                            }

                            override fun onFailure(printicularSdkError: PrinticularSdkError) {
                                handleStoreSearchFailed(printicularSdkError)
                            }
                        })
    }

    /**
     * Queries all valid pickup print services with an empty product code list, then relies on the
     * local product filter (true below) to drop stores with nothing to offer.
     */
    override fun searchStoreAndProducts(location: Location, selectedCategory: CategoryListItem?) {
        view?.showStoreSearchDialog()

        printicularSdk
                .getV2Stores(location.latitude,
                        location.longitude,
                        getValidPickupPrintServices(),
                        geoCoderServices.getRetailerIds(),
                        ArrayList<String>(),
                        object : PrinticularCallback<Array<V2Store>> {
                            override fun onSuccess(stores: Array<V2Store>) {

                                var storeList: Array<IStore> = stores as Array<IStore>
                                handleStoreSearchSuccess(storeList, true, selectedCategory, location)
                            }

                            override fun onFailure(printicularSdkError: PrinticularSdkError) {
                                handleStoreSearchFailed(printicularSdkError)
                            }
                        })
    }

    /**
     * When content gating is on for the order, only services that pass the per-service check are
     * kept; otherwise every available pickup service is returned. For example, with services A and
     * B and only B passing, the result is [B].
     */
    override fun getValidPickupPrintServices(): List<IPrintService> {
        val printServices = geoCoderServices.getAvailablePickupPrintServices(printicularOrder)
        var validPickupPrintServices = mutableListOf<IPrintService>()
        if (geoCoderServices.shouldEnableContent(promoUtils, printicularOrder)) {
            printServices.forEach { printService ->
                if (geoCoderServices.shouldEnableContent(promoUtils, printicularOrder, printService)) {
                    validPickupPrintServices.add(printService)
                }
            }

            return validPickupPrintServices
        } else {
            return printServices
        }
    }

    /**
     * Steps run in a fixed order: stop the timeout, dismiss the dialog, filter by product, filter
     * by category, sort, then push to the view. Sorting comes last so lifting counts only stores
     * that survived the filters.
     */
    override fun handleStoreSearchSuccess(storeArray: Array<IStore>, removeStoresWithoutValidProducts: Boolean, selectedCategory: CategoryListItem?, location: Location) {
        view?.timeoutHandlerRemoveCallback()

        view?.dismissStoreSearchDialog()

        if (removeStoresWithoutValidProducts) {
            stores = filterStoresWithoutValidProduct(storeArray).toMutableList()
        } else {
            stores = storeArray.toMutableList()
        }

        if (selectedCategory != null) {
            stores = filterStoresForCategory(stores, selectedCategory).toMutableList()
        }

        sortStores()

        view?.updateStoreAfterSearch(stores)

        // An empty result is logged with the coordinates, and the message depends on searchType;
        // any other searchType value gets the log entry only.
        if (stores.size == 0) {
            // Uses the default locale with six decimals, e.g. 40.7128 and -74.006 give
            // "40.712800,-74.006000".
            val eventLabel = String.format("%f,%f", location.latitude, location.longitude)
            tracker.logError("failed_to_find_stores", eventLabel, null, null, null)
            view?.let {
                if (searchType == SearchType.locationSearch) {
                    it.showSnackBarNotFindingStoreForLocationSearch()
                    it.suggestTextSearch()
                } else if (searchType == SearchType.textSearch) {
                    it.showSnackBarNotFindingStoreForTextSearch()
                    it.suggestTextSearch()
                }
            }
        }
    }

    /**
     * All steps, logging included, are inside view?.let, so with no subscribed view this failure
     * is neither shown nor logged.
     */
    override fun handleStoreSearchFailed(printicularSdkError: PrinticularSdkError) {
        view?.let {
            it.timeoutHandlerRemoveCallback()
            it.dismissStoreSearchDialog()
            it.showSnackBarForErrorSearching()
            Timber.e(printicularSdkError.msg)
            tracker.logError("failed_to_search_stores", null, null, printicularSdkError.code, printicularSdkError.msg)
        }
    }

    /**
     * Does nothing unless the build flag is on. Otherwise it moves up to three stores whose print
     * service id is "7" and whose distance is at most DISTANCE to the front, keeping their order;
     * a null distance counts as 0. Example: [a(id 1), b(7, 1.5), c(7, null), d(7, 1.0), e(7, 0.5)]
     * gives prepend [b, c, d] and the result [b, c, d, a, e].
     */
    override fun sortStores() {
        if (!BuildConfig.ENABLE_CVS_LIFTING) {
            return
        }

        var prepend = ArrayList<IStore>()
        stores.forEach { store ->
            if (store.printService?.id == "7" &&
                    (store.distance ?: 0.0) <= DISTANCE &&
                    prepend.size < PREPENDEDSTORES_SIZE) {
                prepend.add(store)
            }
        }
        stores.removeAll(prepend)
        stores.addAll(0, prepend)
    }

    /**
     * Each store is matched to an available pickup print service by its numeric id (a null id
     * becomes 0, and a non-numeric id makes toInt throw). Stores with no matching service are
     * dropped.
     */
    override fun filterStoresWithoutValidProduct(storeArray: Array<IStore>): List<IStore> {
        var stores = storeArray.toMutableList()

        var filteredStores = ArrayList<IStore>()

        stores.forEach({ store ->
            var printService = PrintServiceUtils.getPrintServiceById(
                    printServices = geoCoderServices.getAvailablePickupPrintServices(printicularOrder),
                    targetId = store.printService?.id?.toInt() ?: 0)

            var storeProducts = store.products
            // When the store lists no products, they are derived from its print service instead.
            if ((storeProducts == null || storeProducts.isEmpty()) &&
                    printService != null) {
                storeProducts = PrintServiceUtils.getAvailableStoreProducts(printService, store)
            }

            // A store is kept if any product has a non-null price; if products are still null it
            // is kept without a check, while an empty list drops it.
            printService?.let { safePrintService ->
                storeProducts?.let { safeStoreProducts ->
                    var addStore = false
                    for (product in safeStoreProducts) {
                        if (geoCoderServices.getPrice(safePrintService, product, store) != null) {
                            addStore = true
                            break
                        }
                    }

                    if (addStore) {
                        // Store should be filtered out if the printItems does not have
                        // a product available for this printservice
                        filteredStores.add(store)
                    }
                } ?: run {
                    filteredStores.add(store)
                }
            }
        })

        return filteredStores
    }

    /**
     * Uses the same print service lookup and product fallback as the product filter, but here a
     * store with null products is dropped, and a store with no matching print service is still
     * kept if its own products match the category.
     */
    override fun filterStoresForCategory(stores: List<IStore>, selectedCategory: CategoryListItem): List<IStore> {
        var filteredStoresByCategory = ArrayList<IStore>()

        // Only leave stores offering atleast one product of the matching category selected by the user
        stores.forEach({ store ->
            var addStore = false
            var printService = PrintServiceUtils.getPrintServiceById(
                    printServices = geoCoderServices.getAvailablePickupPrintServices(printicularOrder),
                    targetId = store.printService?.id?.toInt() ?: 0)

            var storeProducts = store.products
            if ((storeProducts == null || storeProducts.isEmpty()) &&
                    printService != null) {
                storeProducts = PrintServiceUtils.getAvailableStoreProducts(printService, store)
            }

            storeProducts?.let { products ->
                for (product: IProduct in products) {
                    if (selectedCategory.getCategoryIds().contains(product.categoryId)) {
                        addStore = true
                        break
                    }
                }

                if (addStore) {
                    // Store should be filtered out if none of it's products matches the category selected
                    filteredStoresByCategory.add(store)
                }
            }
        })

        return filteredStoresByCategory
    }

    /**
     * position indexes the sorted stores list, so index 0 is treated as nearest even when it holds
     * a lifted store; an out-of-range position throws.
     */
    override fun storeSelected(position: Int) {
        var selectedStore = stores.get(position)
        val isNearest = position == 0
        checkStoreFulfilment(selectedStore, isNearest)
    }

    /**
     * For SLOW fulfillment the view is asked to show a dialog and nothing is committed here; with
     * no view nothing happens.
     */
    override fun checkStoreFulfilment(store: IStore, isNearest: Boolean) {
        if (store.fulfillmentType == FulfillmentType.SLOW) {
            view?.showMaterialDialog(store, isNearest)
        } else {
            commitStoreSelection(store, isNearest)
        }
    }

    /**
     * setRetailerCurrency takes only the order, so it runs after the store and print service have
     * been set on it; navigation comes last.
     */
    override fun commitStoreSelection(store: IStore, isNearest: Boolean) {
        geoCoderServices.saveStoreAsFavour(store)
        printicularOrder.setStore(store, isNearest)
        geoCoderServices.setTargetPrintService(printicularOrder, store)
        PrintServiceUtils.setRetailerCurrency(printicularOrder)
        logStoreClicked(store)

        view?.goToNextScreen()
    }

    override fun logStoreClicked(store: IStore) {
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "select_store",
                store.name,
                null)
    }

    /**
     * Selects the first store whose line1 equals the address, and indexOf returns that same first
     * match. A null address matches a store with a null line1, and no match does nothing.
     */
    override fun handleWindowClick(address: String?) {
        var store: IStore? = stores.find {
            it.line1 == address
        }
        store?.let {
            storeSelected(stores.indexOf(store))
        }
    }
}
