/*
 * Declares the contract between the order detail screen and its presenter, plus the row interfaces
 * used by its lists. The presenter receives a View through subscribe and releases it through
 * unsubscribe. In between, calls such as getOrderDetails, getOrderImages and reorder take ids and
 * data as parameters. The View methods receive ready values such as orders, line items, addresses,
 * stores and string resource ids, which leaves formatting and layout to the screen.
 */
package com.zenvatia.printicularandroid.screen.orderdetails

import android.location.Address
import android.location.Geocoder
import com.galvaren.printicularsdk.model.jsonapi.V2Address
import com.galvaren.printicularsdk.model.jsonapi.V2Image
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.model.PrinticularOrder

interface OrderDetailContract {

    interface View : BaseView {
        fun showOrderData()
        fun displayOrderInfo(singleOrder: V2Order)
        fun displayOrderImages(lineItems: List<V2LineItem>)
        fun setOrderStatusText(stringRes: Int)
        fun showPickUpStatus()
        fun showDeliveryStatus()
        fun showOrderInProgressStatus()
        fun showFailedStatus()

        fun showPickUpAddress()
        fun hidePickUpAddress()

        fun showDeliveryAddress()
        fun hideDeliveryAddress()

        fun showReOrderButton()
        fun hideReOrderButton()
        fun reorder()

        fun showServiceFeeInformation()
        fun hideServiceFeeInformation()
        /**
         * Amounts arrive as raw Doubles with a separate currency string, so formatting stays with
         * the view.
         */
        fun setServiceFeeInformation(serviceFee: Double, inStorePayment: Double, currency: String)

        fun showContactSupport()
        fun hideContactSupport()
        fun displayFaqLinkAndSupportEmail(printServiceId: String, orderId: String, orderSucceeded: Boolean)
        fun showPaymentConfigBottomSheet()
        fun showRemovedLineItemsWarning(showPaymentConfigDialogOnConfirm: Boolean, lineItems: List<V2LineItem>)
        fun showNoItemsReorderableWarning()
        fun displayPickupInformation(address: V2Address, store: V2Store)
        fun displayDeliveryInformation(address: V2Address, order: V2Order)
        /**
         * Both arguments are nullable, so the view must handle a missing store, a missing address
         * or both.
         */
        fun displayMapLocation(store: V2Store?, address: V2Address?)
        fun goToMaintenanceScreen(errorTitle: String, errorMessage: String)
        fun revertToLoginScreen(errorMessage: String)
        fun goToPlaceOrderScreen()
    }

    interface ThumbnailListView {
        fun setOnClick(onClickListener: android.view.View.OnClickListener)

        fun setThumbnail(url: String)
    }

    interface LineItemListView {
        /**
         * Quantity is passed as text, so callers format it before the call.
         */
        fun setName(name: String, quantity: String)
        fun setPrice(price: Double, currencySymbol: String)
        fun setQuantity(quantity: String)
    }

    interface ProductThumbnailListView {
        fun setGridAdapter(images: List<V2Image>)
        fun setProductName(name: String, quantity: String)
        fun hideUnavailable()
        fun showUnavailable()
    }

    /**
     * Only subscribe and unsubscribe deal with the view's lifetime; the remaining calls get what
     * they need as parameters.
     */
    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun getOrderDetails(id: String, printServices: List<IPrintService>)
        fun getOrderImages(id: String, countryCode: String)
        fun reorder(id: String, printicularOrder: PrinticularOrder)
        /**
         * This is a suspend function returning a nullable Address, so it must run in a coroutine
         * and callers must handle null.
         */
        suspend fun getLocationsFromAddress(geocoder: Geocoder, address: V2Address): Address?
        suspend fun validateStore(v2Order: V2Order, v2Store: V2Store)
        fun showHideReOrderButton(order: V2Order, currentCountryCode: String)
        fun removeReOrderDetailsFromPrinticularOrder(printicularOrder: PrinticularOrder)
    }
}
