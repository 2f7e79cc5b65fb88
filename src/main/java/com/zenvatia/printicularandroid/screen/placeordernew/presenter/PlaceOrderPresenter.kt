/*
 * Drives the place-order screen: it arranges the view's fragments for the order's fulfillment
 * type, checks the contact, delivery and store input kept in the shared BasicInfoState,
 * DeliveryInfoState and StoreInfoState holders, and sends the order through the SDK. The usual
 * path is subscribe, then onViewReady, then placeOrder. placeOrder checks the terms and the input,
 * drops order items with invalid photos, settles payment, and then reaches submitOrder through
 * checkIfImageReady or checkImagesUploaded. submitOrder either posts the order directly or calls
 * createV2Order, which returns the values the Stripe payment sheet needs; submitDryRun posts a
 * priced trial order built from dummy images. Results are written back into OrderInfoState and
 * PaymentInfoState, and one nonce stays on printicularOrder until reAssignNonce clears it.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import android.content.SharedPreferences
import android.content.res.Resources
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.Orientation
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.V2Address
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.V2LineItemImage
import com.galvaren.printicularsdk.model.jsonapi.V2LineItemImageHolder
import com.galvaren.printicularsdk.model.jsonapi.V2LineItemMetaData
import com.galvaren.printicularsdk.model.jsonapi.V2LineItemMetaDataImageData
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2Payment
import com.galvaren.printicularsdk.model.jsonapi.V2PaymentPayInStore
import com.galvaren.printicularsdk.model.jsonapi.V2PaymentStripe
import com.galvaren.printicularsdk.model.jsonapi.V2PrintService
import com.galvaren.printicularsdk.model.jsonapi.V2Product
import com.galvaren.printicularsdk.model.jsonapi.V2ShippingOption
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.NoPaymentConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.conditiondata.Upsell
import com.zenvatia.printicularandroid.model.getVariantFromProduct
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstLineItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState
import com.zenvatia.printicularandroid.util.OrderUtils
import com.zenvatia.printicularandroid.util.StateUtil
import com.zenvatia.printicularandroid.util.UploadUtils
import java.util.UUID
import kotlin.collections.firstOrNull
import kotlin.ranges.coerceAtMost

/**
 * The presenter changes printicularOrder directly: its terms and SMS flags, address, nonce, order
 * items and confirmation content. Other screens reading the same order object see these changes.
 */
open class PlaceOrderPresenter(
    final override var printicularOrder: PrinticularOrder,
    override var currentCurrency: String,
    override var sdk: PrinticularSDK,
    override var isShippingOptionsAvailable: Boolean = false,
    private val userSdk: UserAccountSdk,
    protected var resources: Resources,
    private val networkStateProvider: PlaceOrderNewContract.NetworkStateProvider,
    private val selectedCategory: CategoryListItem?,
    val enableUpsellFragment: Boolean,
    val upsell: Upsell,
    var tracker: AnalyticsTracker? = null,
    var screenName: String,
    var timeZone: String,
    val isServiceFeeEnabled: Boolean
) : PlaceOrderNewContract.Presenter {
    /**
     * In placeOrder, a delivery order needs either this value or OrderInfoState.order's freight.
     * It fails with a freight error when both are null.
     */
    override var freight: Double? = null
    /**
     * Set by subscribe and cleared by unsubscribe. Every view call uses a safe call, so SDK
     * callbacks that arrive after unsubscribe change state but update no UI.
     */
    var view: PlaceOrderNewContract.PlaceOrderNewView? = null
    /**
     * Read once, when the presenter is built. Assigning a new printicularOrder later does not
     * change it, and a null value makes onViewReady stop with a general error.
     */
    protected val fulfillmentType =
        printicularOrder.printService.fulfillmentType

    /**
     * Pay-in-store configs count as prepaid only when they carry a service fee, and a no-payment
     * config never does. Any other config, null included, counts as prepaid.
     */
    protected val isPrePay = when (printicularOrder.paymentConfig) {
        is PayInStoreConfig -> (printicularOrder.paymentConfig as PayInStoreConfig).isServiceFee
        is NoPaymentConfig -> false
        else -> true
    }

    /**
     * True only for pickup orders whose pay-in-store config has a service fee, and only when the
     * feature flag passed in is on. When true, getOrderTotal uses the service fee instead of the
     * order total.
     */
    val useServiceFee = fulfillmentType == FulfillmentType.PICKUP && isServiceFeeEnabled && (printicularOrder.paymentConfig as? PayInStoreConfig)?.isServiceFee == true

    override fun subscribe(view: PlaceOrderNewContract.PlaceOrderNewView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * Shows or hides the store, address, order-info and thumbnail fragments by fulfillment type,
     * resets payment state, mirrors the order's checkboxes and starts the confirmation-content
     * fetch. A null fulfillment type shows an error and returns before any of that.
     */
    override fun onViewReady() {
        when (fulfillmentType) {
            null -> {
                view?.displayError(R.string.error_general, DialogType.ERROR, null, null)
                return
            }
            FulfillmentType.PICKUP -> {
                view?.hideAddressInfoFragment()
                view?.showStoreInfoFragment()
                view?.showOrderInfoFragment()
                view?.hideThumbnailFragment()
            }
            FulfillmentType.DELIVERY -> {
                view?.hideStoreInfoFragment()
                view?.showAddressInfoFragment()
                view?.showOrderInfoFragment()
                view?.hideThumbnailFragment()
            }
            // Kiosk is the only type that hides the order-info fragment and shows thumbnails. It
            // keeps the store fragment, as pickup does.
            FulfillmentType.KIOSK -> {
                view?.showStoreInfoFragment()
                view?.hideAddressInfoFragment()
                view?.hideOrderInfoFragment()
                view?.showThumbnailFragment()
            }
        }

        // A prepaid order that already has a priced order totalling exactly 0.0 needs no payment,
        // so its type becomes NO_PAYMENT. For example, a coupon that brings the total to 0.0
        // clears the payment. Orders that are not prepaid always drop to NO_PAYMENT here.
        if (isPrePay) {
            if (OrderInfoState.order != null && (OrderInfoState.order?.total ?: 0.0) == 0.0) {
                PaymentInfoState.paymentType = PaymentInfoState.PaymentType.NO_PAYMENT
                PaymentInfoState.paymentId = null
            }
        } else {
            PaymentInfoState.paymentType = PaymentInfoState.PaymentType.NO_PAYMENT
            PaymentInfoState.paymentId = null
        }
        // The checkboxes are drawn from the order's stored flags, so choices made earlier in the
        // flow reappear.
        view?.showTermsChecked(printicularOrder.doesAcceptTerms())
        view?.showSmsChecked(printicularOrder.doesReceiveSms())

        // The fetch is not awaited. Its result is written onto printicularOrder whenever the
        // callback arrives.
        getConfirmationContent()
    }

    /**
     * Every exit that ends without a submission re-enables the place-order button, so the user can
     * try again.
     */
    override suspend fun placeOrder(countryCode: String) {
        // Terms are checked before input, so a user who has not accepted the terms sees the terms
        // dialog first. Field errors show only after the terms are accepted.
        when {
            !printicularOrder.doesAcceptTerms() -> {
                view?.showTermsUncheckedDialog()
                view?.enablePlaceOrderButton()
                return
            }

            // Passing true asks the view to show field errors. On success this call also stores
            // the built address on printicularOrder.
            !setValidInfoOrError(countryCode,true) -> {
                view?.enablePlaceOrderButton()
                return
            }
        }
        // The progress dialog appears only after the cheap checks pass, so each later early return
        // must hide it again.
        view?.showDialog()
        // freight takes priority over the priced order's freight. Only delivery orders are blocked
        // when neither is known.
        if (fulfillmentType == FulfillmentType.DELIVERY && (freight ?: OrderInfoState.order?.freight?.toDouble()) == null) {
            view?.hideDialog()
            view?.displayError(R.string.error_cant_get_freight)
            view?.enablePlaceOrderButton()
            return
        }

        // Remove any of the "bad" images
        val removeInvalidPhotos = removeInvalidPhotos()
        // The user is sent back to the first screen only when invalid items were found and nothing
        // is left. If some items remain, the order goes on with them.
        if (removeInvalidPhotos && printicularOrder.v2OrderItems.size <= 0) {
            view?.enablePlaceOrderButton()
            view?.hideDialog()
            view?.displayError(R.string.error_all_photo_invalid)
            view?.goToFirstScreen()
            return
        }

        // Orders that need payment go through decidePaymentMethod. Others clear any stale payment
        // id and go straight to the image check.
        if (doesRequirePayment()) {
            decidePaymentMethod(countryCode)
        } else {
            PaymentInfoState.paymentId = null
            checkIfImageReady(countryCode)
        }
    }

    /**
     * If any line item still has a renderingWorkId, the flow goes to the upload screen instead of
     * submitting. Otherwise it falls through to the upload check.
     */
    private fun checkIfImageReady(countryCode: String) {
        printicularOrder.allV2LineItems.forEach {
            // The return inside this inline forEach leaves checkIfImageReady itself, so
            // checkImagesUploaded is skipped once one pending render is found.
            if (it.renderingWorkId != null) {
                view?.goToUploadActivity()
                return
            }
        }

        checkImagesUploaded(countryCode)
    }

    /**
     * Submits only when UploadUtils reports all the order's images ready; otherwise the upload
     * screen takes over. It is also part of the presenter contract, so other callers can resume
     * here.
     */
    override fun checkImagesUploaded(countryCode: String) {
        if (UploadUtils.isImageReady(printicularOrder)) {
            submitOrder(countryCode)
        } else {
            view?.goToUploadActivity()
        }
    }

    /**
     * Payment is needed for service-fee pickups, delivery orders or prepaid orders, and only when
     * the total is not exactly 0.0. A null total from getOrderTotal counts as non-zero, so it
     * still requires payment.
     */
    private fun doesRequirePayment(): Boolean {
        return (useServiceFee || fulfillmentType == FulfillmentType.DELIVERY || isPrePay) && getOrderTotal() != 0.0
    }

    private fun decidePaymentMethod(countryCode: String) {
        // An existing payment id means payment is already settled, so the chosen payment type is
        // not checked again.
        if (!PaymentInfoState.paymentId.isNullOrBlank()) {
            checkIfImageReady(countryCode)
            return
        }
        when (PaymentInfoState.paymentType) {
            // With no payment method chosen, the user sees an error and the order stops here.
            PaymentInfoState.PaymentType.NO_PAYMENT -> {
                view?.displayError(R.string.no_payment, DialogType.ERROR)
            }
            PaymentInfoState.PaymentType.STRIPE -> {
                checkIfImageReady(countryCode)
            }
            PaymentInfoState.PaymentType.PAY_IN_STORE -> {
                checkIfImageReady(countryCode)
            }
        }
    }

    /**
     * The customer id is stored per print service. For example, print service 42 reads the key
     * "StripeCustomerId:42", and a missing key leaves customerId null.
     */
    override fun getSavedUserDetails(sharedPreferences: SharedPreferences, printServiceId: Int) {
        PaymentInfoState.customerId = sharedPreferences.getString("StripeCustomerId:" + printServiceId, null)
    }

    /**
     * Writes under the same per-service key that getSavedUserDetails reads. apply() saves in the
     * background and does not report failure.
     */
    override fun saveCustomerId(sharedPreferences: SharedPreferences, customerId: String, printServiceId: Int) {
        val editor = sharedPreferences.edit()
        editor.putString("StripeCustomerId:" + printServiceId, customerId)
        editor.apply()
    }

    /**
     * Prices the order without placing it. Contact and address come from the shared state, the
     * country comes from the V2Store when there is one, and the line items carry dummy images.
     * DryRunCallback receives the coupon, this presenter and the error-display flag.
     */
    override suspend fun submitDryRun(
        coupon: String?,
        countryCode: String,
        requireAddressForPickup: Boolean,
        updateViewOnError: Boolean,
        isServiceFeeEnabled: Boolean
    ) {

        val name = BasicInfoState.name
        val firstName: String
        val surName: String
        // When no valid surname is stored, the name is split on spaces. "Ana Maria Lopez" gives
        // "Ana" and "Lopez", and a single word such as "Ana" fills both fields.
        if (BasicInfoState.validSurName) {
            firstName = BasicInfoState.name ?: ""
            surName = BasicInfoState.surName ?: ""
        } else {
            firstName = name?.split(" ")?.firstOrNull() ?: ""
            surName = name?.split(" ")?.lastOrNull() ?: ""
        }
        val printService = V2PrintService()
        printService.setId(printicularOrder.printService.id)
        val store = printicularOrder.store as? V2Store
        val storeCountryCode = store?.countryCode ?: countryCode
        // Only digits are sent, so "(555) 123-4567" becomes "5551234567".
        val phone = formatPhoneNumber(BasicInfoState.phone ?: "")
        val email = BasicInfoState.email ?: ""
        val addressLineOne = DeliveryInfoState.addressLineOne ?: ""
        val addressLineTwo = DeliveryInfoState.addressLineTwo ?: ""
        val city = DeliveryInfoState.addressCity ?: ""
        val state = DeliveryInfoState.addressState ?: ""
        val zip = DeliveryInfoState.addressZipCode ?: ""

        // The leading true marks this as a dry run. Each call sends a fresh random UUID as the
        // nonce and a pay-in-store payment, whatever payment type the user chose.
        sdk.postV2Order(
            true,
            firstName,
            surName,
            phone,
            email,
            addressLineOne,
            addressLineTwo,
            city,
            StateUtil.getStateCode(state, storeCountryCode, resources),
            storeCountryCode,
            zip,
            "Printicular - Android",
            "20.7.1",
            currentCurrency,
            printService,
            timeZone,
            store,
            UUID.randomUUID().toString(),
            V2PaymentPayInStore(),
            getV2LineItems(dryRun = true),
            DryRunCallback(coupon, this, updateViewOnError),
            coupon,
            printicularOrder.referrer,
            printicularOrder.referralCode,
            useServiceFee
        )
    }

    /**
     * The debug event fires whenever the upsell conditions are met, even when the upsell fragment
     * is disabled. The fragment and its interaction event need both the flag and the conditions.
     */
    override fun handleUpsellDisplay() {
        val isValid = upsell.doesMeetAllConditions(printicularOrder)
        if (isValid)
            tracker?.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "upsell_activated", null, null)
        if (enableUpsellFragment && isValid) {
            tracker?.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.CART,
                "view_upsell_ui",
                "1849",
                null
            )
            view?.hideMap()
            view?.showUpsellFragment()
        } else {
            // Without an upsell, the map is shown only for pickup orders that already have a named
            // store.
            if (fulfillmentType == FulfillmentType.PICKUP && StoreInfoState.store?.name != null) {
                view?.showMap()
            } else {
                view?.hideMap()
            }
            view?.hideUpsellFragment()
        }
    }

    /**
     * Checks all information is valid
     * @return false if any valid false AKA show - don't proceed
     */
    private fun setValidInfoOrError(countryCode: String, showErrors: Boolean): Boolean {
        // The address is built from the shared state on every call. It replaces the order's
        // address only when every required field is filled.
        val address = V2Address()
        // With useSurname the stored name and surname are joined by a space. Otherwise the name
        // field alone is used.
        address.name = if (BasicInfoState.useSurname) "${BasicInfoState.name} ${BasicInfoState.surName}" else BasicInfoState.name
        address.emailAddress = BasicInfoState.email
        address.phoneNumber = formatPhoneNumber(BasicInfoState.phone ?: "")

        // Fields needed for delivery
        if (fulfillmentType == FulfillmentType.DELIVERY) {
            address.lineOne = DeliveryInfoState.addressLineOne
            address.lineTwo = DeliveryInfoState.addressLineTwo
            address.postCode = DeliveryInfoState.addressZipCode
            address.city = DeliveryInfoState.addressCity
            // The region is the state code StateUtil derives from the typed state and the given
            // country code. A blank result is reported as a state error below.
            address.region = StateUtil.getStateCode(DeliveryInfoState.addressState ?: "", countryCode, resources)
        }

        val store: IStore? = StoreInfoState.store

        // Errors are collected in a fixed order: name, email, phone, then delivery line one, zip,
        // city and state, then the pickup store. Only the first one reaches the view.
        val errorCodes = ArrayList<Int>()
        if (address.name.isNullOrBlank()) {
            errorCodes.add(BasicInfoState.NAME_EDIT_TEXT_FOCUS)
        }
        if (address.emailAddress.isNullOrBlank()) {
            errorCodes.add(BasicInfoState.EMAIL_EDIT_TEXT_FOCUS)
        }

        if (address.phoneNumber.isNullOrBlank()) {
            errorCodes.add(BasicInfoState.PHONE_EDIT_TEXT_FOCUS)
        }

        if (address.lineOne.isNullOrBlank() && fulfillmentType == FulfillmentType.DELIVERY) {
            errorCodes.add(DeliveryInfoState.LINE_ONE_EDIT_TEXT_FOCUS)
        }

        if (address.postCode.isNullOrBlank() && fulfillmentType == FulfillmentType.DELIVERY) {
            errorCodes.add(DeliveryInfoState.ZIP_CODE_EDIT_TEXT_FOCUS)
        }
        if (address.city.isNullOrBlank() && fulfillmentType == FulfillmentType.DELIVERY) {
            errorCodes.add(DeliveryInfoState.CITY_EDIT_TEXT_FOCUS)
        }
        if (address.region.isNullOrBlank() && fulfillmentType == FulfillmentType.DELIVERY) {
            errorCodes.add(DeliveryInfoState.STATE_EDIT_TEXT_FOCUS)
        }

        if (store?.name.isNullOrBlank() && fulfillmentType == FulfillmentType.PICKUP) {
            errorCodes.add(StoreInfoState.STORE_FOCUS)
        }

        // The view gets the first error code and the showErrors flag, so it can focus or mark that
        // field.
        if (errorCodes.isNotEmpty()) {
            view?.updateChildViews(showErrors, errorCodes[0])
            return false
        } else {
            // The order's address is updated only here, after every check has passed.
            printicularOrder.setAddress(address)
        }
        return true
    }

    /**
     * Removes order items that hold an invalid photo and reports whether any were removed. Items
     * that are neither photo-first nor product-first are always kept.
     */
    private fun removeInvalidPhotos(): Boolean {
        var removed = false
        var removeCount = 0
        val orderItemIterator = printicularOrder.v2OrderItems.iterator()
        while (orderItemIterator.hasNext()) {
            val orderItem = orderItemIterator.next()
            val needsRemoval: Boolean =
                if (orderItem is PhotoFirstOrderItem) {
                    val photo = orderItem.originalPhoto
                    photo != null && !photo.isValid
                } else if (orderItem is ProductFirstOrderItem) {
                    var found = false
                    val lineItems = orderItem.lineItems
                    val lineItemIterator = lineItems.iterator()
// The labeled break ends both loops at the first invalid photo, so one bad photo anywhere in the
// item's line items marks the whole item for removal.
label@              while (lineItemIterator.hasNext()) {
                        val lineItem = lineItemIterator.next()
                        val photos = lineItem.photos
                        val photoIterator = photos.iterator()
                        while (photoIterator.hasNext()) {
                            val photo = photoIterator.next()
                            if (!photo.isValid) {
                                found = true
                                break@label
                            }
                        }
                    }
                    found
                } else {
                    // Other order items are kept
                    false
                }
            if (needsRemoval) {
                // Removing through the iterator changes v2OrderItems safely while walking it.
                // Calling remove on the list directly inside this loop would throw a
                // concurrent-modification error.
                orderItemIterator.remove()
                removed = true
                removeCount++
            }
        }
        // The logged count is the number of removed order items.
        if (removeCount > 0)
            tracker?.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "removed_invalid_photos", "removed $removeCount photos", null)
        return removed
    }

    protected fun formatPhoneNumber(phoneNumber: String): String {
        // Every character except the ASCII digits 0 to 9 is dropped, including a leading plus
        // sign. An input with no digits becomes an empty string.
        return phoneNumber.replace("[^1234567890]".toRegex(), "")
    }

    /**
     * Places the real order. Stripe orders with a positive total, and pay-in-store orders with a
     * positive service fee, go to createV2Order. All other orders are posted directly with a nonce
     * and a payment object.
     */
    open fun submitOrder(countryCode: String) {
        val store = printicularOrder.store
        // The country of a V2Store wins. For delivery without a V2Store and with a blank code, the
        // address's country code is used, falling back to the blank code.
        var commerceCountryCode = (store as? V2Store)?.countryCode ?: countryCode
        if(store !is V2Store && fulfillmentType == FulfillmentType.DELIVERY && countryCode.isBlank()) {
            commerceCountryCode = DeliveryInfoState.addressCountryCode ?: countryCode
        }
        // A positive total paid by Stripe needs the payment-sheet flow. A missing priced order
        // counts as 0.0 here.
        if (PaymentInfoState.paymentType == PaymentInfoState.PaymentType.STRIPE &&
            (OrderInfoState.order?.total?.toDouble() ?: 0.0) > 0.0) {
            createV2Order(printicularOrder.couponCode, commerceCountryCode)
            return
        }
        // The service fee is collected through the same payment-sheet flow, even though the
        // payment type is pay-in-store.
        if(PaymentInfoState.paymentType == PaymentInfoState.PaymentType.PAY_IN_STORE &&
            (OrderInfoState.order?.serviceFee?.toDouble() ?: 0.0) > 0.0) {
            createV2Order(printicularOrder.couponCode, commerceCountryCode)
            return
        }


        // A nonce is created only when none is stored, so a resend after a failed connection
        // reuses the same value. It is cleared only through reAssignNonce.
        var nonce = printicularOrder.nonce
        if (nonce == null) {
            printicularOrder.generateNonce()
            nonce = printicularOrder.nonce
        }

        // Any type other than Stripe, NO_PAYMENT included, is sent as pay-in-store.
        val payment: V2Payment = when (PaymentInfoState.paymentType) {
            PaymentInfoState.PaymentType.STRIPE -> {
                V2PaymentStripe()
            }
            else -> {
                V2PaymentPayInStore()
            }
        }

        val name = BasicInfoState.name
        val firstName: String?
        val surName: String?
        if (BasicInfoState.validSurName) {
            firstName = BasicInfoState.name ?: ""
            surName = BasicInfoState.surName ?: ""
        } else {
            // The split here keeps every word before the last space in the first name: "Ana Maria
            // Lopez" gives "Ana Maria" and "Lopez". A single word fills both fields.
            firstName = name?.trim()?.substringBeforeLast(" ") ?: ""
            surName = name?.trim()?.substringAfterLast(" ") ?: ""
        }
        val printService = V2PrintService()
        printService.setId(printicularOrder.printService.id)
        // Unlike the dry run, the fields sent with the real order are trimmed.
        val phone = formatPhoneNumber(BasicInfoState.phone ?: "").trim()
        val email = BasicInfoState.email?.trim() ?: ""
        val addressLineOne = DeliveryInfoState.addressLineOne?.trim() ?: ""
        val addressLineTwo = DeliveryInfoState.addressLineTwo?.trim() ?: ""
        val city = DeliveryInfoState.addressCity?.trim() ?: ""
        val state = DeliveryInfoState.addressState?.trim() ?: ""
        val zip = DeliveryInfoState.addressZipCode?.trim() ?: ""


        // false marks a real order. The service-fee argument is always false on this direct path,
        // because service-fee orders go to createV2Order.
        sdk.postV2Order(
            false,
            firstName, surName,
            phone,
            email,
            addressLineOne,
            addressLineTwo,
            city,
            StateUtil.getStateCode(state, countryCode, resources),
            commerceCountryCode,
            zip,
            "Printicular - Android",
            "20.7.1",
            currentCurrency,
            printService,
            timeZone,
            store as? V2Store,
            nonce,
            payment,
            getV2LineItems(),
            object : PrinticularCallback<V2Order> {
                // The order is stored before the view is updated. A null order on success is
                // logged and shown as a general error instead of opening the confirmation screen.
                override fun onSuccess(order: V2Order?) {
                    OrderInfoState.order = order

                    // Passing false with code 0 refreshes the child views with no field errors
                    // shown.
                    view?.updateChildViews(false, 0)
                    view?.hideDialog()

                    if (order != null) {
                        tracker?.logPurchase(printicularOrder, order, view?.countrySettings, selectedCategory)
                        view?.goToConfirmationActivity(order)
                    } else {
                        tracker?.logError("successfully_placed_order_but_response_was_null", "place order response was null", null, null, null)
                        view?.displayError(R.string.error_general)
                    }
                    // The nonce is cleared only while connected. Offline, the old nonce stays, so
                    // a retry is sent with the same value.
                    if (networkStateProvider.isConnected()) {
                        reAssignNonce()
                    }
                    // Runs on both branches, with a null coupon when the response was null.
                    view?.removePromoIfNeeded(order?.couponCode)

                }

                // Clears the priced order and logs the failure with its code and message before
                // choosing a branch.
                override fun onFailure(error: PrinticularSdkError?) {
                    OrderInfoState.order = null

                    tracker?.logError("order_failed", "order failed: " + error?.code + " : " + error?.msg + ", " + error?.localizedMessage,
                            null, error?.code, error?.msg)

                    // A null error is treated as code -1 and goes to the general branch.
                    when (error?.code ?: -1) {
                        // Code 1903 is logged as a nonce that was already used. It only clears the
                        // payment id and hides the dialog; it keeps the nonce and shows no error.
                        1903 -> {
                            tracker?.logError(
                                    "nonce_in_use",
                                    "nonce was already used, duplicate order detected",
                                    null, null, null
                            )
                            PaymentInfoState.paymentId = null

                            view?.hideDialog()
                        }
                        else -> {
                            tracker?.logError(
                                    "order_failed",
                                    "order failed: " + error?.code + " : " + error?.msg,
                                    null, error?.code, error?.msg
                            )

                            // Other failures clear the nonce when connected, so the next attempt
                            // is sent as a new order.
                            if (networkStateProvider.isConnected()) {
                                reAssignNonce()
                            }
                            PaymentInfoState.paymentId = null

                            view?.hideDialog()
                            view?.displayError(
                                error?.msg ?: "",
                                DialogType.ERROR,
                                error?.status, error?.code
                            )

                            // A maintenance-mode error opens the maintenance screen after the
                            // error dialog, with empty strings for a missing title or message.
                            if (error?.isInMaintenanceMode == true) {
                                view?.goToMaintenanceScreen(error.errorTitle ?: "", error.message ?: "")
                            }
                        }
                    }
                }
            },
            printicularOrder.couponCode,
            printicularOrder.referrer,
            printicularOrder.referralCode,
            false
        )
    }

    /**
     * Delivery always reads the priced order's total. Without a priced order, the total is
     * computed locally from the view's country settings. Service-fee pickups read the fee;
     * everything else reads the total.
     */
    private fun getOrderTotal(): Double? {
        when {
            fulfillmentType == FulfillmentType.DELIVERY -> {
                return OrderInfoState.order?.total?.toDouble()
            }
            // If the view or its country settings are missing, this branch returns nothing and the
            // method falls through to the final null.
            OrderInfoState.order == null -> {
                val countrySettings = view?.countrySettings
                if (countrySettings != null) {
                    return OrderUtils.getTotal(countrySettings, PrinticularApplication.getPrinticularOrder())
                }
            }
            useServiceFee -> {
                return OrderInfoState.order?.serviceFee?.toDouble()
            }
            else -> {
                return OrderInfoState.order?.total?.toDouble()
            }
        }

        return null
    }

    override fun onTermsCheckChanged(isChecked: Boolean) {
        printicularOrder.acceptTerms = isChecked
    }

    /**
     * Accepting from the dialog sets the flag, updates the checkbox and repeats the place-order
     * click, so the user does not have to tap again.
     */
    override fun onTermsUncheckedDialogResult(doesAccept: Boolean) {
        if (doesAccept) {
            printicularOrder.acceptTerms = true
            view?.showTermsChecked(printicularOrder.doesAcceptTerms())
            view?.onPlaceOrderClicked()
        } else {
            view?.displayError(R.string.error_terms_n_privacy, DialogType.WARNING)
        }
    }

    override fun onSmsCheckChanged(isChecked: Boolean) {
        printicularOrder.receiveSms = isChecked
    }

    /**
     * Returns true, after showing a warning that depends on login state, when the last saved order
     * time plus the cooldown in seconds has not yet passed. Both times are whole seconds.
     */
    override fun handleFastOrderWarning(sharedPreferences: SharedPreferences, coolDownPeriod: Long): Boolean {
        // A missing key gives -1, and -1 / 1000 is 0 in integer math, so with no saved order the
        // check compares coolDownPeriod itself with the current second.
        val lastPlacedOrderTimeStamp = sharedPreferences.getLong(
            "LastPlacedOrderTimeStamp",
            -1
        ) / MILLISECONDS_PER_SECOND
        val timeStamp = System.currentTimeMillis() / MILLISECONDS_PER_SECOND
        // For example, a saved 1700000000500 ms becomes 1700000000 s. With a cooldown of 60 and a
        // current time of 1700000030 s, 1700000060 >= 1700000030, so the order is blocked.
        if (lastPlacedOrderTimeStamp + coolDownPeriod >= timeStamp) {
            // you shall not pass!
            if (userSdk.isLoggedIn) {
                view?.showUserAccountFastOrderPlacementWarning()
            } else {
                view?.showNoUserAccountFastOrderPlacementWarning()
            }
            return true
        }

        return false
    }

    /**
     * Clearing the nonce makes the next submitOrder or createV2Order call generate a new one, so
     * that order is sent as a new order rather than a resend.
     */
    override fun reAssignNonce() {
        printicularOrder.nonce = null
    }

    /**
     * Creates the order on the server and gets back Stripe customer values for the view's payment
     * sheet. The result goes into OrderInfoState.finalOrder, which onPaymentCompleted later logs.
     */
    private fun createV2Order(
        couponCode: String?,
        countryCode: String
    ) {
        var nonce = printicularOrder.nonce
        if (nonce == null) {
            printicularOrder.generateNonce()
            nonce = printicularOrder.nonce
        }

        val name = BasicInfoState.name
        val firstName: String?
        val surName: String?
        if (BasicInfoState.validSurName) {
            firstName = BasicInfoState.name ?: ""
            surName = BasicInfoState.surName ?: ""
        } else {
            firstName = name?.trim()?.substringBeforeLast(" ") ?: ""
            surName = name?.trim()?.substringAfterLast(" ") ?: ""
        }
        val sdkPrintService = V2PrintService()
        sdkPrintService.setId(printicularOrder.printService.id)
        val store = printicularOrder.store
        // A store is sent only for pickup and only when it is a V2Store. Delivery orders always
        // send null.
        val v2Store = if (fulfillmentType == FulfillmentType.PICKUP && store is V2Store) store else null
        val phone = formatPhoneNumber(BasicInfoState.phone ?: "")
        val billingEmail = BasicInfoState.email ?: ""
        val addressLineOne = DeliveryInfoState.addressLineOne ?: ""
        val addressLineTwo = DeliveryInfoState.addressLineTwo ?: ""
        val city = DeliveryInfoState.addressCity ?: ""
        val state = DeliveryInfoState.addressState ?: ""
        val zip = DeliveryInfoState.addressZipCode ?: ""

        // The selected shipping method is sent only when it is a V2ShippingOption; any other value
        // becomes null.
        sdk.createV2Order(
            firstName,
            surName,
            phone,
            billingEmail,
            addressLineOne,
            addressLineTwo,
            city,
            StateUtil.getStateCode(state, countryCode, resources),
            countryCode,
            zip,
            "Printicular - Android",
            "20.7.1",
            currentCurrency,
            sdkPrintService,
            timeZone,
            v2Store,
            nonce,
            getV2LineItems(),
            ShippingOptionInfoState.selectedShippingMethod as? V2ShippingOption,
            couponCode,
            printicularOrder.referrer,
            printicularOrder.referralCode,
            useServiceFee,
            object : PrinticularCallback<V2Order> {
                // The returned order is kept as finalOrder; OrderInfoState.order is left
                // unchanged.
                override fun onSuccess(order: V2Order?) {
                    OrderInfoState.finalOrder = order
                    view?.hideDialog()
                    val payment = order?.payment
                    // A payment block opens the payment sheet, with empty strings in place of
                    // missing Stripe fields. Without a payment block, the outcome is logged and
                    // shown as a general error.
                    if(payment != null) {
                        view?.displayPaymentSheet(payment.stripeCustomerSecret ?: "",
                            payment.stripeCustomerId ?: "",
                            payment.stripeEthemeralKey ?: "",
                            countryCode, currentCurrency, firstName, surName, billingEmail, phone)
                    } else {
                        view?.updateChildViews(false, 0)
                        tracker?.logError("successfully_placed_order_but_response_was_null",
                            "place order response was null", null, null, null)
                        view?.displayError(R.string.error_general)
                    }
                    // As with a direct order, the nonce is cleared after a response only while
                    // connected.
                    if (networkStateProvider.isConnected()) {
                        reAssignNonce()
                    }
                }

                override fun onFailure(error: PrinticularSdkError?) {
                    // The failure clears OrderInfoState.order, not finalOrder. The code handling
                    // then matches submitOrder, including keeping the nonce for code 1903.
                    OrderInfoState.order = null

                    when (error?.code ?: -1) {
                        1903 -> {
                            tracker?.logError(
                                "nonce_in_use",
                                "nonce was already used, duplicate order detected",
                                null, null, null
                            )
                            PaymentInfoState.paymentId = null

                            view?.hideDialog()
                        }
                        else -> {
                            tracker?.logError(
                                "order_failed",
                                "order failed: " + error?.code + " : " + error?.msg,
                                null, error?.code, error?.msg
                            )

                            if (networkStateProvider.isConnected()) {
                                reAssignNonce()
                            }
                            PaymentInfoState.paymentId = null

                            view?.hideDialog()
                            view?.displayError(
                                error?.msg ?: "",
                                DialogType.ERROR,
                                error?.status, error?.code
                            )

                            if (error?.isInMaintenanceMode == true) {
                                view?.goToMaintenanceScreen(error.errorTitle ?: "", error.message ?: "")
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Turns each of the order's line items into the SDK form: quantity, product id, orientation,
     * images, image metadata, svg and variant. A dry run replaces the real images with dummy
     * entries and sends no metadata.
     */
    private fun getV2LineItems(dryRun: Boolean = false): List<V2LineItem> {
        val sdkLineItems = arrayListOf<V2LineItem>()

        printicularOrder.allV2LineItems.forEach { lineItem ->
            val sdkLineItem = V2LineItem()
            val sdkMetaDataV2Images = arrayListOf<V2LineItemMetaDataImageData>()
            sdkLineItem.quantity = lineItem.quantity

            val sdkProduct = V2Product()
            sdkProduct.setId(lineItem.product?.id)
            sdkLineItem.setProduct(sdkProduct)
            val isVertical = lineItem.isVertical
            // Orientation is decided in this order: the item's own isVertical, the product's
            // orientation override, the first page of the template variant, then the first image's
            // pixel size.
            val orientation = if (isVertical == null) {
                lineItem.product?.productMetaData?.orientationOverride?.let {
                    if (it == ProductMetaData.OrientationOverride.PORTRAIT) Orientation.portrait
                    else Orientation.landscape
                } ?: run {
                    val firstPage = lineItem.productTemplate
                        ?.getVariantFromProduct(lineItem.product)
                        ?.pages?.firstOrNull()
                    firstPage?.let {
                        if (it.width >= it.height) Orientation.landscape
                        else Orientation.portrait
                    } ?: run {
                        // A missing size counts as 0, so an item with no images, or no size data,
                        // ends up landscape because 0 >= 0.
                        if ((lineItem.images.firstOrNull()?.pixelWidth ?: 0) >= (lineItem.images.firstOrNull()?.pixelHeight ?: 0)) Orientation.landscape
                        else Orientation.portrait
                    }
                }
            } else if (isVertical!!) Orientation.portrait
            else Orientation.landscape
            sdkLineItem.orientation = orientation

            val imageHolder = V2LineItemImageHolder()
            val v2Images = arrayListOf<V2LineItemImage>()
            // Images are ordered by pixel area, largest first. A 4000x3000 image comes before a
            // 1000x1000 one.
            val sortedImages = lineItem.images.sortedByDescending { (it.pixelWidth ?: 0) * (it.pixelHeight ?: 0) }
            if (!dryRun) {
                // Only the first maximumImages of the sorted images are kept, and one when the
                // product does not say. With a maximum of 2 and three images, the two largest are
                // sent.
                sortedImages.withIndex().takeWhile {
                    it.index + 1 <= (lineItem.product?.maximumImages ?: 1)
                }.forEach { (_, image) ->
                    val v2Image = V2LineItemImage()
                    v2Image.name = if (!image.filename.isNullOrBlank()) image.filename else null
                    // "-accelerate" is removed from the original's URL. An image whose URL then
                    // becomes empty is skipped.
                    v2Image.url = image.externalUrl.replace("-accelerate", "")
                    if (v2Image.url.isNotEmpty()) {
                        v2Images.add(v2Image)
                    }
                }
                // Metadata covers every image, not only the ones capped above, and keeps the URL
                // without removing "-accelerate".
                lineItem.images.forEach { image ->
                    val sdkImage = V2LineItemMetaDataImageData()
                    sdkImage.url = image.externalUrl
                    sdkImage.width = image.pixelWidth ?: 0
                    sdkImage.height = image.pixelHeight ?: 0
                    sdkImage.mimeType = image.mimeType ?: ""
                    sdkImage.fileName = image.filename ?: ""
                    sdkImage.hash = image.checksum ?: ""
                    // Optional fields are set only when present, so absent values leave the SDK
                    // object's defaults.
                    image.bytesize?.let {
                        sdkImage.fileLength = it.toInt()
                    }
                    image.source?.let {
                        val source = getSourceString(it)
                        sdkImage.source = source
                    }
                    image.transformId?.let {
                        sdkImage.imageTransformTypeId = it
                    }
                    image.filterName?.let {
                        sdkImage.imageFilterName = it.lowercase()
                    }
                    sdkMetaDataV2Images.add(sdkImage)
                }
                // Component images are added to the same metadata list. A missing remote location
                // is sent as "MISSING".
                lineItem.componentImages.forEach { image ->
                    val sdkImage = V2LineItemMetaDataImageData()
                    sdkImage.url = image.remoteFileLocation ?: "MISSING"
                    sdkImage.width = image.pixelWidth
                    sdkImage.height = image.pixelHeight
                    sdkImage.mimeType = image.mimeType
                    // The file name is the text after the last "/" of the local path, so
                    // "a/b/photo.jpg" gives "photo.jpg".
                    sdkImage.fileName = image.fileLocation.split("/").last()
                    sdkImage.hash = image.checksum ?: ""
                    sdkImage.fileLength = image.fileLength
                    sdkImage.source = getSourceString(image.originalSourceType)
                    sdkMetaDataV2Images.add(sdkImage)
                    sdkImage.imageFilterName = image.filter?.name?.lowercase()
                }
                val sdkMetaData = V2LineItemMetaData()
                sdkMetaData.setImageData(sdkMetaDataV2Images)
                sdkLineItem.metaData = sdkMetaData
            } else {
                // A dry run sends one dummy image per photo, up to the product maximum. Five
                // photos with a maximum of 3 give 3 entries, and an item that is not a
                // ProductFirstLineItem counts as one photo.
                val photosCount = (lineItem as? ProductFirstLineItem)?.photos?.size ?: 1
                val photosMaximum = lineItem.product?.maximumImages ?: 1
                val dryRunLoop = photosCount.coerceAtMost(photosMaximum)
                (0 until dryRunLoop).forEach {
                    val v2Image = V2LineItemImage()
                    v2Image.name = DUMMY_IMAGE_NAME
                    v2Image.url = DUMMY_IMAGE_URL
                    v2Images.add(v2Image)
                }
            }
            imageHolder.originals = v2Images
            sdkLineItem.svg = lineItem.svg
            sdkLineItem.images = imageHolder

            // The product template variant takes priority. The designer variant is used only when
            // the template variant is blank.
            if (!lineItem.productTemplateVariantId.isNullOrBlank()) {
                sdkLineItem.setVariant(lineItem.productTemplateVariantId)
            } else if (!lineItem.designerPrintTemplateVariantId.isNullOrBlank()) {
                // Only the text after the first underscore is kept: "abc_123" becomes "123". A
                // value without an underscore is sent unchanged.
                sdkLineItem.setVariant(lineItem.designerPrintTemplateVariantId!!.substringAfter("_"))
            }

            sdkLineItems.add(sdkLineItem)
        }
        return sdkLineItems
    }

    /**
     * A null source is sent as "unknown".
     */
    private fun getSourceString(source: SourceTypeEnum?): String {
        return source?.sourceString ?: "unknown"
    }

    /**
     * Logs the purchase with finalOrder from createV2Order, so the payment-sheet path records the
     * order the server created.
     */
    override fun onPaymentCompleted() {
        tracker?.logPurchase(
            printicularOrder,
            OrderInfoState.finalOrder,
            view?.countrySettings,
            selectedCategory
        )
    }

    /**
     * Asks the SDK for the content under the key "app-confirmation-promo" and stores it on the
     * order for later use. Failure, a null result or an empty result all leave it null.
     */
    private fun getConfirmationContent() {
        sdk.getContents("app-confirmation-promo", object : PrinticularCallback<Array<Content>> {
            override fun onSuccess(contentArray: Array<Content>?) {
                if (contentArray.isNullOrEmpty()) {
                    printicularOrder.confirmationContent = null
                } else {
                    printicularOrder.confirmationContent = contentArray.toList()
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                error?.printStackTrace()
                printicularOrder.confirmationContent = null
            }
        })
    }

    /**
     * The dummy name and URL fill the dry-run image entries in getV2LineItems.
     * MILLISECONDS_PER_SECOND turns millisecond times into seconds for the fast-order check.
     */
    companion object {
        const val DUMMY_IMAGE_NAME = "dummy.svg"
        const val DUMMY_IMAGE_URL = "dummy://url"
        const val MILLISECONDS_PER_SECOND = 1000
    }
}
