/*
 * Declares the model-view-presenter contract for the store search screen as interfaces only, with
 * no behaviour. The presenter receives its View through subscribe and drives it through callbacks
 * for results, dialogs, snack bars, timeouts and navigation. Searches enter the presenter by
 * keyword or by Location. Through GeoCoderHelper and GeocoderServices, the text-based lookups
 * return Single<Location>, the type the location overloads accept. ListPresenter formats list rows
 * through StoreSearchViewHolder, and store clicks come back through StoreListener.
 */
package com.zenvatia.printicularandroid.screen.storesearch

import android.location.Location
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountryInfo
import com.zenvatia.printicularandroid.util.PromoUtils
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

interface StoreSearchContract {

    /**
     * Screen side of the contract, which the presenter calls back into once subscribe has given it
     * this view.
     */
    interface View : BaseView {
        fun getAnalyticsName(): String

        /**
         * Supplies the Runnable that the screen's search timeout runs.
         */
        fun getTimeoutSearchRunnable(): Runnable

        fun initView()

        /**
         * Initialize Presenter
         */
        fun initPresenter()

        fun updateStoreAfterSearch(stores: List<IStore>)

        fun showMaterialDialog(store: IStore, isNearest: Boolean)

        fun showErrorDialog(errorMsg: String?)

        /**
         * Separate no-result messages exist for location searches and text searches, matching the
         * two search overloads on Presenter.
         */
        fun showSnackBarNotFindingStoreForLocationSearch()

        fun showSnackBarNotFindingStoreForTextSearch()

        fun showSnackBarForErrorSearching()

        fun showSnackBarForErrorMessage(errorMsg: String?)

        fun goToChooseProductForCategoryActivity()

        fun goToChooseSizeActivity()

        fun goToNextScreen()

        fun showStoreSearchDialog()

        fun dismissStoreSearchDialog()

        fun timeoutHandlerRemoveCallback()

        fun timeoutDelayed()

        fun suggestTextSearch()

        /**
         * Unlike the other actions here, this one reports a Boolean result back to its caller.
         */
        fun textSearch() : Boolean
    }

    /**
     * Presenter side of the contract. It exposes its collaborators as read-only properties so that
     * tests and callers can reach the same instances.
     */
    interface Presenter {
        val printicularSdk: PrinticularSDK

        val printicularOrder: PrinticularOrder

        val tracker: AnalyticsTracker

        /**
         * As a CompositeDisposable, it lets every subscription added to it be disposed together
         * with one call.
         */
        val compositeDisposable: CompositeDisposable

        val geoCoderServices: GeocoderServices

        val promoUtils: PromoUtils

        fun unsubscribe()

        fun handleWindowClick(address: String?)

        /**
         * Receives the raw store array along with the search Location. The flag decides whether
         * stores without a valid product are dropped, and previousCategory may be null when no
         * category preceded the search.
         */
        fun handleStoreSearchSuccess(storeArray: Array<IStore>, removeStoresWithoutValidProducts: Boolean, previousCategory: CategoryListItem?, currentLocation : Location)

        fun handleStoreSearchFailed(printicularSdkError: PrinticularSdkError)

        fun search(keyword: String, previousCategory: CategoryListItem?)

        fun search(location: Location, previousCategory: CategoryListItem?)

        /**
         * Three entry points take a Location. One is the general search, and the other two are
         * narrower variants that fetch stores alone or stores together with products.
         */
        fun searchStoreOnly(location: Location, previousCategory: CategoryListItem?)

        fun searchStoreAndProducts(location: Location, previousCategory: CategoryListItem?)

        /**
         * Takes the SDK's array form and returns a List, the type used by the view and list
         * presenter.
         */
        fun filterStoresWithoutValidProduct(storeArray: Array<IStore>): List<IStore>

        fun sortStores()

        fun checkStoreFulfilment(store: IStore, isNearest: Boolean)

        fun commitStoreSelection(store: IStore, isNearest: Boolean)

        fun subscribe(view: View)

        fun storeSelected(position: Int)

        fun logStoreClicked(store: IStore)

        fun getValidPickupPrintServices(): List<IPrintService>

        /**
         * Here the category is non-null, whereas the search methods accept a null
         * previousCategory.
         */
        fun filterStoresForCategory(stores: List<IStore>, previousCategory: CategoryListItem): List<IStore>
    }

    /**
     * Drives the store list adapter. Row content is pushed into StoreSearchViewHolder rather than
     * built in the adapter.
     */
    interface ListPresenter {
        fun bindView(holder: StoreSearchViewHolder, position: Int)

        fun getItemCount(): Int

        /**
         * Nullable and mutable, since there may be no favourite store; the badge setter takes the
         * favourite as its own favStore argument.
         */
        var favouriteStore: IStore?

        val storeListener: StoreListener

        val stores: List<IStore>

        fun getIndexHeaderString(position: Int): String

        /**
         * Returns an Int, the list position of the store with this address, so the view can scroll
         * to it.
         */
        fun highlightSelectedMarkerStore(address: String): Int

        fun getPickUpTimeString(store: IStore, holder: StoreSearchViewHolder): String

        fun setStoreItemViewBadge(store: IStore, favStore: IStore?, holder: StoreSearchViewHolder)

        fun setStoreItemViewDistance(store: IStore, holder: StoreSearchViewHolder)

        fun setStoreItemViewEta(pickUpTimeString: String, holder: StoreSearchViewHolder)
    }

    /**
     * Has the same signature as Presenter.storeSelected, so a row click can be passed on by list
     * position.
     */
    interface StoreListener {
        /**
         * Handle store click
         */
        fun storeSelected(position: Int)
    }

    /**
     * Row abstraction that keeps formatting logic free of concrete view types. The one exception
     * is the click listener setter, which takes an Android View.OnClickListener.
     */
    interface StoreSearchViewHolder {
        fun getCurrentLocale(): Locale?

        fun setPickUpEstimatedArrivalText(pickupEstText: String)

        fun hidePickUpEstimatedArrival()

        fun showPickUpEstimatedArrival()

        fun showOneHourBadge()

        fun hideOneHourBadge()

        fun getQuickPickUpMessage(): String?

        fun getSlowPickUpMessage(): String?

        fun showArrow()

        fun hideArrow()

        fun setLetterHeaderText(letterHeader : String)

        fun showLetterHeader()

        fun hideLetterHeader()

        fun clearLinearLayoutBackground()

        fun setLinearLayoutBackgroundColor(color: Int)

        fun setLinearLayoutTag(position: Int)

        fun setLinearLayoutClickListener(listener: android.view.View.OnClickListener)

        fun setStoreName(storeName: String)

        fun setAddress(address: String)

        fun setCityStatePostcode(cityStatePostcode: String)

        /**
         * The unit returned here selects between the km and mile distance strings below when
         * setDistanceFormat is called.
         */
        fun getDistanceUnit(): CountryInfo.DistanceUnit

        fun getDistanceInKm(): String

        fun getDistanceInMile(): String

        fun setDistanceFormat(distance: String, distanceString: String)

        fun getPickupParseString(store: IStore): String

        fun showFavouriteBadge()

        fun hideFavouriteBadge()


        fun showDivider()

        fun hideDivider()
    }

    /**
     * GeocodingHelperBase implements this interface. There, both searches deliver on the main
     * thread and signal no match as an error rather than an empty value.
     */
    interface GeoCoderHelper {
        fun searchAddress(keyword: String): Single<Location>

        fun searchPostalCode(keyword: String): Single<Location>
    }

    /**
     * Bundles geocoding lookups with order, pricing, favourite-store and string-resource helpers
     * that the presenter needs.
     */
    interface GeocoderServices {
        fun isPostalCode(keyword: String): Boolean

        fun getSearchKeywordWithCountryCode(keyword: String): String

        /**
         * The price is nullable, so callers must handle a missing price for a given service,
         * product and store.
         */
        fun getPrice(activePrintService: IPrintService, printProduct: IProduct, activeStore: IStore): Double?

        fun setTargetPrintService(printicularOrder: PrinticularOrder, store: IStore)

        fun getAvailablePickupPrintServices(printicularOrder: PrinticularOrder): List<IPrintService>

        fun saveStoreAsFavour(store: IStore)

        fun getPostalCodeSearchKeywordWithCountryCode(keyword: String): String

        /**
         * Returns the same Single<Location> shape as GeoCoderHelper. The Boolean lets the caller
         * pass the result of isPostalCode for the keyword.
         */
        fun search(keyword: String, isPostalCode : Boolean): Single<Location>

        fun getString(id: Int): String

        fun getRetailerIds(): String?

        fun shouldSearchStoreOnly(): Boolean

        /**
         * The print service argument defaults to null, so callers without a selected marker store
         * can leave it out.
         */
        fun shouldEnableContent(promoUtils: PromoUtils,
                                printicularOrder: PrinticularOrder,
                                selectedMarkerStorePrintService: IPrintService? = null): Boolean
    }
}
