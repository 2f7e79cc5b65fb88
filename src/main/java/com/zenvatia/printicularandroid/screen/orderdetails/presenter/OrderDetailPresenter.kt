/*
 * Presents an order's details and rebuilds it as a reorder. getOrderDetails must run first: it
 * reads the order from the SDK's cached order list and stores it in currentOrder, matches its
 * print service, and sets the view's status, address and fee sections. For pickup orders it also
 * starts validateStore, whose callback fills store later. getOrderImages refetches the order,
 * replaces the cached copy and updates the reorder button. reorder then reads currentOrder,
 * printService and store to fill a PrinticularOrder and pick the next screen; if the store
 * callback has not finished yet, no pickup store is applied.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.presenter

import android.location.Address
import android.location.Geocoder
import android.net.Uri

import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.galvaren.printicularsdk.model.jsonapi.V2Address
import com.galvaren.printicularsdk.model.jsonapi.V2Image
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2Product
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.extensions.isValidEmailAddress
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.PhotoFirstLineItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils

import java.io.IOException
import java.util.UUID

import kotlinx.coroutines.launch

class OrderDetailPresenter(private val userSdk: UserAccountSdk,
                           private val printicularSdk: PrinticularSDK,
                           private val tracker: AnalyticsInterface)
    : OrderDetailContract.Presenter, BaseCoroutine {

    /**
     * Every view call uses a safe call, so callbacks that arrive after unsubscribe do nothing.
     */
    private var view: OrderDetailContract.View? = null
    /**
     * Set only by getOrderDetails. It stays null when no passed service matches, which hides the
     * reorder button and makes reorder show the no-items warning.
     */
    private var printService: IPrintService? = null
    /**
     * Replaced on every successful getOrderImages fetch, so reorder works from the most recently
     * fetched copy.
     */
    private var currentOrder: V2Order? = null
    /**
     * Written only by validateStore's callbacks. It holds the order's store only when a fresh
     * search returned that same store id, and null otherwise.
     */
    private var store: IStore? = null

    override fun subscribe(view: OrderDetailContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun getOrderDetails(id: String, printServices: List<IPrintService>) {
        val currentV2Order = userSdk.orders?.firstOrNull { it.id == id }
        // Assigned before the null check, so an unknown id also clears any earlier order, and a
        // later reorder logs and returns.
        currentOrder = currentV2Order
        if (currentV2Order == null) {
            tracker.logError("order_is_null", "id is not assigned to client user", null, null, null)
            return
        }
        // A missing print service id becomes an empty string, which matches only a service whose
        // id is empty.
        printService = findPrintService(currentV2Order.getPrintService().id ?: "", printServices)
        view?.displayOrderInfo(currentV2Order)
        // Only a case-insensitive "pickup" counts as pickup; a null or any other fulfillment type
        // is treated as delivery.
        val isDelivery = !(currentV2Order.fulfillmentType?.lowercase() == "pickup")

        // The status is lowercased before matching, so "CANCELLED" takes the cancelled branch and
        // yields false. Null and unrecognised statuses show as in progress, and completed orders
        // also count as active. Only failed, abandoned and cancelled orders are inactive and show
        // contact support.
        val isOrderActive = when (currentV2Order.status?.lowercase()) {
            null -> {
                view?.setOrderStatusText(R.string.in_progress)
                view?.showOrderInProgressStatus()
                view?.hideContactSupport()
                true
            }
            "completed" -> {
                view?.setOrderStatusText(R.string.complete)
                view?.hideContactSupport()
                if (isDelivery) {
                    view?.showDeliveryStatus()
                } else {
                    view?.showPickUpStatus()
                }
                true
            }
            "failed" -> {
                view?.setOrderStatusText(R.string.failed)
                view?.showFailedStatus()
                view?.showContactSupport()
                false
            }
            "abandoned", "cancelled" -> {
                view?.setOrderStatusText(R.string.cancelled)
                view?.showFailedStatus()
                view?.showContactSupport()
                false
            }
            else -> {
                view?.setOrderStatusText(R.string.in_progress)
                view?.showOrderInProgressStatus()
                view?.hideContactSupport()
                true
            }
        }
        view?.displayFaqLinkAndSupportEmail(currentV2Order.printService.id ?: "", id, isOrderActive)

        if (isDelivery) {
            view?.showDeliveryAddress()
            view?.hidePickUpAddress()
            view?.displayDeliveryInformation(currentV2Order.address, currentV2Order)
        } else {
            view?.showPickUpAddress()
            view?.hideDeliveryAddress()
            view?.displayPickupInformation(currentV2Order.address, currentV2Order.store)
            // Runs in the presenter's coroutine scope. validateStore only issues the SDK request,
            // so store is filled later by its callback.
            launch {
                validateStore(currentV2Order, currentV2Order.store)
            }
        }

        // The fee section appears only when a service fee exists. A missing subtotal or currency
        // is passed as 0.0 or an empty string.
        val serviceFee = currentV2Order.serviceFee
        if (serviceFee != null) {
            view?.setServiceFeeInformation(
                    currentV2Order.serviceFee?.toDouble() ?: 0.0,
                    currentV2Order.subtotal?.toDouble() ?: 0.0,
                    currentV2Order.currency ?: "")
            view?.showServiceFeeInformation()
        } else {
            view?.hideServiceFeeInformation()
        }
    }

    override fun getOrderImages(id: String, countryCode: String) {
        userSdk.getV2Order(id, object : PrinticularCallback<V2Order> {
            override fun onSuccess(order: V2Order) {
                currentOrder = order
                // The block inside runs only when the fetched order has line items.
                currentOrder?.run {
                    singleLineItems?.apply {
                        val orders = userSdk.orders
                        // Finds the order in the cached list by equality and replaces that entry.
                        // If it is not found, the list is left unchanged.
                        val index = orders.indexOf(this@run)
                        if (index >= 0) {
                            orders[index] = order
                        }
                        view?.apply {
                            displayOrderImages(singleLineItems)
                        }
                        showHideReOrderButton(this@run, countryCode)
                    }
                }
            }

            // A maintenance error opens the maintenance screen. Any other failure redirects to
            // login only when the user is no longer logged in; otherwise it is silent apart from
            // the stack trace.
            override fun onFailure(error: PrinticularSdkError?) {
                error?.printStackTrace()
                if (error != null && error.isInMaintenanceMode) {
                    view?.goToMaintenanceScreen(error.errorTitle, error.msg ?: "")
                } else {
                    if (!userSdk.isLoggedIn) {
                        view?.revertToLoginScreen(error?.message ?: "")
                    }
                }

            }
        })
    }

    override fun reorder(id: String, printicularOrder: PrinticularOrder) {
        val currentV2Order = currentOrder
        if (currentV2Order == null) {
            tracker.logError("order_is_null", "id is not assigned to client user", null, null, null)
            return
        }
        // Clears earlier items first, so calling reorder again rebuilds the list instead of adding
        // duplicates.
        printicularOrder.v2OrderItems.clear()
        val addedOrderItems = addOrderItemsToPrinticularOrder(currentV2Order, printicularOrder)
        val clientPrintServices = printicularOrder.selectedRegion.clientRegionPrintServices

        // Returns with no message when the selected region has no client print service with the
        // same id as this order's service. The items added just above remain on the order.
        val clientPrintService = clientPrintServices?.firstOrNull { it.printService?.id == printService?.id }
                ?.clientPrintService ?: return
        val paymentConfigs = ClientPrintServiceUtils.getPaymentConfigs(clientPrintService)
        val address: V2Address?
        if (printService?.fulfillmentType == FulfillmentType.DELIVERY) {
            printicularOrder.reOrderCountry = currentV2Order.address.country
            address = currentV2Order.address
        } else {
            printicularOrder.reOrderCountry = currentV2Order.store.country
            address = null
        }
        if (!addedOrderItems) {
            view?.showNoItemsReorderableWarning()
        } else {
            // The partial-reorder branch is checked before the multiple-config branch. For
            // example, with 3 line items, 2 added and 2 payment configs, the order is set up
            // without a config and the warning is told there are multiple configs. With all 3
            // added and 2 configs, the payment bottom sheet opens. With exactly 1 config, the
            // order gets that config and goes straight to the place-order screen.
            when {
                paymentConfigs.isEmpty() -> {
                    view?.showErrorMessage(R.string.error_no_payment_method_enabled, *arrayOf())
                }
                printicularOrder.v2OrderItems.size < currentV2Order.singleLineItems.size -> {
                    //Only adding some due to some not being re-orderable
                    val paymentConfiguration = if (paymentConfigs.size == 1) paymentConfigs[0] else null
                    setUpPrinticularOrder(printicularOrder, paymentConfiguration, address)
                    val hasMultiplePaymentConfigs = 1 < paymentConfigs.size
                    view?.showRemovedLineItemsWarning(hasMultiplePaymentConfigs, currentV2Order.singleLineItems)
                }
                // addedOrderItems is always true here, so only the config count decides this
                // branch.
                addedOrderItems && (paymentConfigs.size > 1) -> {
                    //Multiple payment configurations, send user to the payment selection page
                    setUpPrinticularOrder(printicularOrder, null, address)
                    view?.showPaymentConfigBottomSheet()
                }
                else -> {
                    setUpPrinticularOrder(printicularOrder, paymentConfigs[0], address)
                    view?.goToPlaceOrderScreen()
                }
            }
        }
    }

    override fun showHideReOrderButton(order: V2Order, currentCountryCode: String) {
        // The button shows only when at least one item is reorderable, the email is valid, the
        // current country equals the order address's country, and a print service was matched.
        val hasReOrderableItems = !order.singleLineItems.none { it.isReOrderable }
        val isSamePrintServiceRegion = order.emailAddress?.isValidEmailAddress() == true &&
                (currentCountryCode == order.address.country) && printService != null
        if (hasReOrderableItems && isSamePrintServiceRegion) {
            view?.showReOrderButton()
        } else {
            view?.hideReOrderButton()
        }
    }

    override suspend fun getLocationsFromAddress(geocoder: Geocoder, address: V2Address): Address? {
        return try {
            // Asks for at most one match for the address parts joined by spaces. A geocoder
            // IOException is printed and yields null.
            val addresses = geocoder.getFromLocationName(address.lineOne + " " + address.lineTwo
                    + " " + address.city + " " + address.country, 1)
            addresses?.firstOrNull()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    override suspend fun validateStore(v2Order: V2Order, v2Store: V2Store) {
        // Distinct product codes let the search return only stores that can make every product in
        // the order. Missing store coordinates are sent as 0.0.
        val productCodeList = v2Order.singleLineItems.mapNotNull { it.product?.productCode }.distinct()
        printicularSdk.getV2Stores(v2Store.latitude
                ?: 0.0, v2Store.longitude ?: 0.0, v2Order.getPrintService(), v2Store.retailerId, productCodeList, object : PrinticularCallback<Array<V2Store>> {
            override fun onSuccess(stores: Array<V2Store>?) {
                // Keeps the order's own store only if it appears among the returned stores, and
                // null otherwise.
                store = stores?.firstOrNull { v2Store.id == it.id } // null if the store is not among the results
            }

            override fun onFailure(error: PrinticularSdkError?) {
                error?.printStackTrace()
                if (!userSdk.isLoggedIn) {
                    view?.revertToLoginScreen(error?.message ?: "")
                }
                // A failed search clears any earlier validated store, so reorder will not apply a
                // pickup store.
                store = null
            }
        })

    }

    /**
     * Resets only the payment config, print service and reorder flag. Order items, store and
     * address are left on the order.
     */
    override fun removeReOrderDetailsFromPrinticularOrder(printicularOrder: PrinticularOrder) {
        printicularOrder.paymentConfig = null
        printicularOrder.printService = null
        printicularOrder.isReOrder = false

    }

    private fun setUpPrinticularOrder(printicularOrder: PrinticularOrder, paymentConfiguration: PaymentConfiguration?, v2Address: V2Address?) {
        // A null configuration leaves any existing payment config in place, which lets the payment
        // bottom sheet choose one afterwards.
        if (paymentConfiguration != null) {
            printicularOrder.paymentConfig = paymentConfiguration
        }
        printicularOrder.printService = printService
        printicularOrder.isReOrder = true
        val currentStore = store
        // A store is applied only to pickup services and only after validateStore found it. An
        // address is applied only to delivery services.
        if (currentStore != null && printService?.fulfillmentType == FulfillmentType.PICKUP) {
            printicularOrder.setStore(currentStore, false)
        } else if (printService?.fulfillmentType == FulfillmentType.DELIVERY && v2Address != null) {
            printicularOrder.setAddress(v2Address)
        }

    }

    private fun addOrderItemsToPrinticularOrder(order: V2Order, printicularOrder: PrinticularOrder): Boolean {
        // Without a matched print service, nothing can be priced, so this warns and reports that
        // no items were added.
        val orderPrintService = printService ?: run {
            view?.showNoItemsReorderableWarning()
            return false
        }

        // Each reorderable item gets its own order item, built from a photo with a fresh "REORDER"
        // id that points at the processed image URL. Items whose product the service no longer
        // lists, or that lack a valid price, are skipped.
        order.singleLineItems.forEach { lineItem ->
            if (lineItem.isReOrderable) {
                val image = Uri.parse(lineItem.processedImage.url)
                val photo = Photo("REORDER" + UUID.randomUUID(), image, image, SourceTypeEnum.PRINTICULAR_SERVER, lineItem.processedImage.mimeType)
                val printicularOrderItem = PhotoFirstOrderItem(photo)
                val product = findV1ProductFromV2Product(lineItem.v2Product, orderPrintService) ?: return@forEach

                val printicularLineItem = PhotoFirstLineItem(product, arrayListOf())

                // A retailer id is looked up only for pickup, because only pickup pricing can
                // require a retailer-specific price.
                val retailerId = if (orderPrintService.fulfillmentType == FulfillmentType.PICKUP) {
                    order.store.retailerId
                } else null

                if (doesProductHavePrices(product, retailerId, orderPrintService)) {
                    printicularLineItem.quantity = lineItem.quantity
                    printicularLineItem.addImage(getV1ImageFromV2Image(lineItem.processedImage))
                    printicularOrderItem.addLineItem(printicularLineItem)
                    printicularOrder.v2OrderItems.add(printicularOrderItem)
                }
            }
        }
        // True when at least one item was added, whether by this call or already present on the
        // order.
        return printicularOrder.v2OrderItems?.let { !it.isNullOrEmpty() } == true
    }

    /**
     * Returns the first service whose id matches, or null when none matches.
     */
    private fun findPrintService(id: String, printServices: List<IPrintService>): IPrintService? {
        printServices.forEach {
            if (id == it.id) {
                return it
            }
        }
        return null
    }

    /**
     * Matches the order's product to the print service's current product by id, and returns null
     * when the service no longer offers it.
     */
    private fun findV1ProductFromV2Product(product: V2Product, printService: IPrintService): IProduct? {
        return printService.products?.firstOrNull { product.id == it.id }
    }

    /**
     * Copies the processed image's URL, size, checksum, filename and dimensions into a new Image,
     * the type the reorder line item stores.
     */
    private fun getV1ImageFromV2Image(v2Image: V2Image): Image {
        val image = Image()
        image.externalUrl = v2Image.url
        image.bytesize = v2Image.byteSize
        image.checksum = v2Image.checksum
        image.filename = v2Image.filename
        image.pixelWidth = v2Image.width
        image.pixelHeight = v2Image.height
        return image
    }

    /**
     * Checks that the print service's product has prices; when retailer pricing is enforced
     * for pickup, a price for the given retailer is required.
     */
    private fun doesProductHavePrices(product: IProduct, retailerId: String?, printService: IPrintService): Boolean {
        // For example, with retailer pricing enforced on pickup and prices only for retailers A
        // and B, retailer C gets false. With enforcement on delivery and three prices, the third
        // case returns true. Without enforcement, any non-empty price list passes.
        return printService.products?.firstOrNull { it.id == product.id }?.run {
            if (prices != null && prices?.any() == true)
                when {
                    prices?.size == 1 && printService.doesEnforceRetailerPricing() != true -> true

                    printService.fulfillmentType == FulfillmentType.PICKUP && printService.doesEnforceRetailerPricing() == true ->
                        prices?.firstOrNull { it.retailerId == retailerId } != null

                    prices?.run { this.size > 0 } ?: false -> true

                    else -> false
                }
            else false
        } ?: false
    }

}
