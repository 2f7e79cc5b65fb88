/*
 * Supplies store details to the place-order screen. It asks the SDK for stores near a location,
 * keeps the requested store or else the first result, records it in StoreInfoState and on the
 * order, and switches the view between loading, selected and no-store states. It also turns a
 * store's estimated pickup time into a today, tomorrow or later label, and shows or hides the
 * edit-store control based on the region's user flow. A view is attached by subscribe and detached
 * by unsubscribe, and every view call is null-safe.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Locale

class StoreInfoPresenter(
        override var sdk: PrinticularSDK,
        override var printicularOrder: PrinticularOrder,
        override var printServiceSettings: IPrintServiceSettings?
) : PlaceOrderNewContract.StoreInfoPresenter {

    companion object {
        /**
         * Pattern used to parse the store's estimatedPickupTime string, with a 24-hour clock.
         */
        private const val DATE_FORMAT = "yyy-MM-dd HH:mm:ss"
        /**
         * Output pattern for a 12-hour time with an AM/PM marker, such as 02:30 PM.
         */
        private const val TIME_FORMAT = "hh:mm a"
    }

    var view: PlaceOrderNewContract.StoreInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.StoreInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override suspend fun getNearestStore(latitude: Double, longitude: Double, searchingNearest: Boolean, storeId: String?) {

        // The loading view stays up until the callback shows either the selected-store view or the
        // no-store view.
        view?.showStoreLoadingView()
        // Only the order's own print service is searched.
        val printServices = listOf(printicularOrder.printService)
        sdk.getV2Stores(latitude,
                longitude,
                printServices,
                printServiceSettings?.retailerIds,
                printicularOrder.v2ProductCodeList,
                object : PrinticularCallback<Array<V2Store>> {
                    override fun onSuccess(stores: Array<V2Store>?) {
                        if (stores?.isNotEmpty() == true) {
                            // Prefer the requested store, otherwise the first one returned
                            val store = stores.find { it.id == storeId } ?: stores.first()
                            StoreInfoState.store = store
                            // The searchingNearest flag is passed on to the order together with
                            // the chosen store.
                            printicularOrder.setStore(store, searchingNearest)
                            view?.setSelectedStoreDetails()
                            view?.showSelectedStoreView()
                            view?.updateMapView()
                        } else {
                            view?.showNoSelectedStoreView()
                        }
                    }

                    override fun onFailure(error: PrinticularSdkError?) {
                        // A failed request looks the same to the user as an empty result.
                        view?.showNoSelectedStoreView()
                    }
                })
    }

    override fun parsePickupInformation(store: IStore, locale: Locale) {
        // A null or blank pickup time returns without calling the view, so any pickup text already
        // shown stays.
        if (store.estimatedPickupTime.isNullOrBlank()) {
            return
        }

        // The input is parsed in the default locale, while the output time uses the caller's
        // locale.
        val initialFormatter = SimpleDateFormat(DATE_FORMAT)
        val outputFormatter = SimpleDateFormat(TIME_FORMAT, locale)
        try {
            val pickupDate = initialFormatter.parse(store.estimatedPickupTime ?: "")
            // Dates are compared at the start of their day. For example, a pickup at 14:30
            // tomorrow takes the tomorrow branch and shows 02:30 PM.
            val pickupDateTime = DateTime(pickupDate).withTimeAtStartOfDay()
            val today = DateTime().withTimeAtStartOfDay()
            val tomorrow = DateTime().withTimeAtStartOfDay().plusDays(1)
            when {
                // A pickup date in the past is shown as today.
                pickupDateTime.isEqual(today) || pickupDateTime.isBefore(today) -> view?.setPickUpStringAsToday(outputFormatter.format(pickupDate ?: ""))
                pickupDateTime == tomorrow -> view?.setPickUpStringAsTomorrow(outputFormatter.format(pickupDate ?: ""))
                else -> view?.setPickUpStringAsDefault(initialFormatter.format(pickupDate ?: ""), outputFormatter.format(pickupDate ?: ""))
            }
        } catch (e: Exception) {
            // A parse error is only printed, and the view gets no pickup text.
            e.printStackTrace()
        }
    }

    override fun updateEditView() {
        // Only the store-first flow hides the edit control; any other flow, or a missing region,
        // shows it.
        if (printicularOrder.selectedRegion?.userFlow == UserFlowType.STORE_FIRST) {
            view?.hideEditStoreView()
        } else {
            view?.showEditStoreView()
        }
    }
}
