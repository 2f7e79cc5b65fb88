/*
 * Shows one past order: its status, line items, fees and total, tracking links, a pickup or
 * delivery address with a small map, the order's images, and support and reorder actions. The
 * activity is the view side of the order-detail contract. On every resume it reads the order id
 * from the intent and asks the presenter for the order details and images, and the contract's
 * display, show and hide overrides fill in the screen. displayOrderInfo sets currencySymbol, which
 * displayDeliveryInformation later reads. The MapView is driven by the activity lifecycle, and a
 * delivery address is geocoded in a coroutine before its marker is placed.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.V2Address
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IClientPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityOrderDetailsBinding
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.orderdetails.OrderDetailContract
import com.zenvatia.printicularandroid.screen.orderdetails.presenter.OrderDetailPresenter
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils

import java.util.Currency
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.Instant

/**
 * BaseCoroutine must make this activity a CoroutineScope, because displayMapLocation calls the
 * launch extension with no explicit receiver.
 */
class OrderDetailsActivity : DynamicLinkActivityKotlin(), OrderDetailContract.View, BaseCoroutine, AlwaysReadyActivity {
    companion object {
        /**
         * Intent extra key for the order id. Both showOrderData and reorder read it, and if it is
         * missing they log an error and do nothing else.
         */
        const val ORDER_ID = "order_id"
        /**
         * Joda-Time pattern: abbreviated month, two-digit day and year, rendered in the device's
         * default locale.
         */
        private const val DEFAULT_DATE_FORMAT = "MMM dd, YYYY"
        /**
         * The same zoom level is used for a store's coordinates and for a geocoded delivery
         * address.
         */
        private const val DEFAULT_ZOOM_VALUE = 16F
    }

    private lateinit var toolbar: Toolbar
    private lateinit var imageViewStatusIcon: ImageView
    /**
     * Assigned only in displayOrderInfo. Reading it earlier, as displayDeliveryInformation does,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var currencySymbol: String
    private lateinit var textViewOrderStatus: TextView
    private lateinit var textViewOrderDate: TextView
    private lateinit var recyclerViewLineItems: RecyclerView
    private lateinit var textViewOrderTotal: TextView
    private lateinit var textViewServiceFeeLabel: TextView
    private lateinit var textViewServiceFeeValue: TextView
    private lateinit var textViewPayInStoreLabel: TextView
    private lateinit var textViewPayInStoreValue: TextView
    private lateinit var textViewShippingLabel: TextView
    private lateinit var textViewShippingValue: TextView
    private lateinit var textViewContactSupport: TextView
    private lateinit var buttonReorder: Button
    private lateinit var layoutTrackingCodes: View
    private lateinit var textViewTrackingDescription: TextView
    private lateinit var recyclerViewTrackingCode: RecyclerView
    private lateinit var layoutPickupAddress: View
    private lateinit var textViewPickupLocation: TextView //PickUp - Save Location
    private lateinit var textViewPickupName: TextView //Name
    private lateinit var textViewPickupStorePhoneNumber: TextView // active link - call store
    private lateinit var textViewPickupStoreName: TextView //store name
    private lateinit var textViewPickupLineOne: TextView //Street
    private lateinit var textViewPickupLineTwo: TextView //State
    private lateinit var textViewPickupCountry: TextView //Country
    private lateinit var textViewPickupPostCode: TextView //ZIP
    private lateinit var layoutDeliveryAddress: View
    private lateinit var buttonHelp: ImageButton
    private lateinit var textViewDeliveryShipTo: TextView
    private lateinit var textViewDeliveryName: TextView
    private lateinit var textViewDeliveryLineOne: TextView
    private lateinit var textViewDeliveryLineTwo: TextView
    private lateinit var textViewDeliveryCity: TextView
    private lateinit var textViewDeliveryPostCode: TextView
    private lateinit var textViewDeliveryCountry: TextView
    /**
     * Receives onCreate, onResume, onPause, onStop and onDestroy from the activity below, as
     * MapView requires for its content to load and be released.
     */
    internal lateinit var mapView: MapView
    private lateinit var recyclerViewOrderImages: RecyclerView

    //presenter
    internal lateinit var presenter: OrderDetailContract.Presenter

    private lateinit var binding: ActivityOrderDetailsBinding

    /**
     * The binding must be inflated before initView reads views from it, and the presenter must
     * exist before subscribe is called on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initPresenter()
        presenter.subscribe(this)
    }

    /**
     * Data is not loaded in onCreate. showOrderData runs here, so the order is fetched again each
     * time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        mapView.onResume()

        showOrderData()
    }

    /**
     * Unsubscribing here pairs with the subscribe in onResume.
     */
    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    /**
     * The map's child views are removed and the map destroyed before super.onDestroy, while the
     * activity still exists.
     */
    override fun onDestroy() {
        mapView.removeAllViews()
        mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Copies every view reference out of the binding, wires the reorder button, creates the map
     * with no saved state, and installs the toolbar as the action bar with an up arrow.
     */
    private fun initView() {
        toolbar = binding.layoutToolbar.toolbar
        imageViewStatusIcon = binding.imageViewOrderStatusLogo
        textViewOrderStatus = binding.textViewOrderStatus
        textViewOrderDate = binding.textViewOrderDate
        recyclerViewLineItems = binding.recyclerViewLineItems
        textViewOrderTotal = binding.textViewOrderTotalValue
        textViewServiceFeeLabel = binding.textViewOrderServiceFeeLabel
        textViewServiceFeeValue = binding.textViewOrderServiceFeeValue
        textViewPayInStoreLabel = binding.textViewOrderPayInStoreLabel
        textViewPayInStoreValue = binding.textViewOrderPayInStoreValue
        textViewShippingLabel = binding.textViewOrderFreightLabel
        textViewShippingValue = binding.textViewOrderFreightValue
        textViewContactSupport = binding.textViewContactSupport
        buttonReorder = binding.buttonReOrder.apply {
            setOnClickListener {
                reorder()
            }
        }
        //tracking
        layoutTrackingCodes = binding.layoutTrackingCodes.root
        textViewTrackingDescription = binding.layoutTrackingCodes.textViewMultiplePackageDescription
        recyclerViewTrackingCode = binding.layoutTrackingCodes.recyclerViewTrackingCode
        //delivery
        layoutDeliveryAddress = binding.layoutOrderDeliveryAddress.root
        textViewDeliveryShipTo = binding.layoutOrderDeliveryAddress.textViewShipTo
        textViewDeliveryName = binding.layoutOrderDeliveryAddress.textViewName
        textViewDeliveryLineOne = binding.layoutOrderDeliveryAddress.textViewAddressLine1
        textViewDeliveryLineTwo = binding.layoutOrderDeliveryAddress.textViewAddressLine2
        textViewDeliveryCity = binding.layoutOrderDeliveryAddress.textViewAddressCity
        textViewDeliveryPostCode = binding.layoutOrderDeliveryAddress.textViewAddressPostCode
        textViewDeliveryCountry = binding.layoutOrderDeliveryAddress.textViewAddressCountry
        buttonHelp = binding.layoutOrderDeliveryAddress.buttonHelp
        //pickup
        layoutPickupAddress = binding.layoutOrderPickupAddress.root
        textViewPickupLocation = binding.layoutOrderPickupAddress.textViewPickupAt //PickUp - Save Location
        textViewPickupName = binding.layoutOrderPickupAddress.textViewName //Name
        textViewPickupStoreName = binding.layoutOrderPickupAddress.textViewStoreName
        textViewPickupStorePhoneNumber = binding.layoutOrderPickupAddress.textViewPhoneNumber // active link - call store
        textViewPickupLineOne = binding.layoutOrderPickupAddress.textViewAddressLine1//Street
        textViewPickupLineTwo = binding.layoutOrderPickupAddress.textViewAddressLine2 //State
        textViewPickupPostCode = binding.layoutOrderPickupAddress.textViewAddressPostCode //ZIP
        textViewPickupCountry = binding.layoutOrderPickupAddress.textViewAddressCountry //Country
        mapView = binding.mapView
        mapView.onCreate(null)
        //images
        recyclerViewOrderImages = binding.recyclerViewOrderImages
        //setup actionbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Builds the presenter from a UserAccountSdk backed by the named private preferences file,
     * together with the inherited sdk and tracker.
     */
    private fun initPresenter() {
        val sharedPreferences = getSharedPreferences("com.galvaren.printicular", MODE_PRIVATE)
        val userAccountSdk = UserAccountSdk.getInstance(sharedPreferences)
        presenter = OrderDetailPresenter(userAccountSdk, sdk, tracker)
    }

    override fun showPickUpAddress() {
        layoutPickupAddress.visibility = View.VISIBLE
    }

    override fun hidePickUpAddress() {
        layoutPickupAddress.visibility = View.GONE
    }

    override fun showDeliveryAddress() {
        layoutDeliveryAddress.visibility = View.VISIBLE
    }

    override fun hideDeliveryAddress() {
        layoutDeliveryAddress.visibility = View.GONE
    }

    override fun showReOrderButton() {
        buttonReorder.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE instead of GONE keeps the button's space in the layout, so nearby views do not
     * shift.
     */
    override fun hideReOrderButton() {
        buttonReorder.visibility = View.INVISIBLE
    }

    /**
     * Each amount gets the currency symbol followed by two decimals. For "USD", 2.5 and 10.0, a US
     * locale shows "$2.50" and "$10.00". String.format uses the default locale, so the decimal
     * separator can be a comma. Currency.getInstance throws for a code that is not ISO 4217.
     */
    override fun setServiceFeeInformation(serviceFee: Double, inStorePayment: Double, currency: String) {
        val currencyStr = Currency.getInstance(currency).symbol
        textViewServiceFeeValue.text = String.format("$currencyStr%.2f", serviceFee)
        textViewPayInStoreValue.text = String.format("$currencyStr%.2f", inStorePayment)
    }

    override fun showServiceFeeInformation() {
        textViewServiceFeeLabel.visibility = View.VISIBLE
        textViewServiceFeeValue.visibility = View.VISIBLE
        textViewPayInStoreLabel.visibility = View.VISIBLE
        textViewPayInStoreValue.visibility = View.VISIBLE
    }

    override fun hideServiceFeeInformation() {
        textViewServiceFeeLabel.visibility = View.GONE
        textViewServiceFeeValue.visibility = View.GONE
        textViewPayInStoreLabel.visibility = View.GONE
        textViewPayInStoreValue.visibility = View.GONE
    }

    /**
     * The print services come from the shared order's selected region. Entries without a print
     * service are dropped. If there is no region or no service list, the screen closes. An empty
     * list still goes through to the presenter.
     */
    override fun showOrderData() {
        val extras = intent.extras
        //handle a null id if found
        val id = extras?.getString(ORDER_ID, null)
        if (id == null) {
            tracker.logError("order_id_is_null", "no id found, displaying nothing", null, null, null)
            return
        }

        //get printservices to pass to order detail call
        val printServices = BaseActivityKotlin.sPrinticularOrder.selectedRegion?.clientRegionPrintServices
            ?.mapNotNull { it.printService }

        if (printServices != null) {
            presenter.getOrderDetails(id, printServices)

            //order images
            presenter.getOrderImages(id, getCurrentCountry().countryInfo.countryCode)
        } else finish()
    }

    /**
     * Uses the same id check as showOrderData and logs a tap event before handing the id and the
     * shared order to the presenter. The outcome arrives through the warning, bottom-sheet and
     * place-order methods further down.
     */
    override fun reorder() {
        val extras = intent.extras
        //handle a null id if found
        val id = extras?.getString(ORDER_ID, null)
        if (id == null) {
            tracker.logError("order_id_is_null", "no id found, displaying nothing", null, null, null)
            return
        }

        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ORDER,
            "tap_reorder_button", null, null
        )

        presenter.reorder(id, sPrinticularOrder)
    }

    @SuppressLint("StringFormatInvalid")
    override fun displayOrderInfo(singleOrder: V2Order) {
        // The title uses the first display id when the order has one, otherwise the raw order id.
        val displayOrderId = singleOrder.displayOrderIds?.firstOrNull() ?: singleOrder.id

        supportActionBar?.title = getString(R.string.order_list_number, displayOrderId)

        //get the correct currency.
        val printServices: List<IPrintService> = sPrinticularOrder.getSelectedRegion()
            .clientRegionPrintServices
            ?.mapNotNull { it.printService }
            ?: emptyList()
        // The currency comes from the order itself, or from the print service matching the order's
        // service id within the selected region. A missing or non-numeric id becomes 0 for the
        // lookup. See getCurrencyString for the fallback order.
        val currencyPrintService: IPrintService? =
            PrintServiceUtils.getPrintServiceById(printServices, singleOrder.printService.id?.toInt() ?: 0)
        // The symbol depends on the device locale. "USD" can appear as "$" or "US$".
        currencySymbol = Currency.getInstance(getCurrencyString(singleOrder, currencyPrintService)).symbol

        //lineItems set
        val lineItems = singleOrder.singleLineItems
        val lineItemAdapter = OrderDetailsLineItemAdapter(lineItems, currencySymbol)
        recyclerViewLineItems.adapter = lineItemAdapter

        //OrderTotal
        if (!singleOrder.createdAt.isNullOrBlank()) {
            // createdAt is parsed as an ISO-8601 instant and shown in the device's time zone. A
            // non-blank value that does not parse makes Instant.parse throw.
            textViewOrderDate.text = Instant.parse(singleOrder.createdAt).toDateTime().toString(DEFAULT_DATE_FORMAT, Locale.getDefault())
        }
        // The total is appended as it is, without the two-decimal formatting used for the fee
        // values.
        textViewOrderTotal.text = "${currencySymbol}${singleOrder.total}"

        //tracking number
        layoutTrackingCodes.visibility = View.VISIBLE
        val trackingUrl = singleOrder.trackingUrls?.toList()
        // With no tracking URLs the tracking block is hidden and the method returns. Nothing after
        // this check may be needed for orders without tracking.
        if (trackingUrl.isNullOrEmpty()) {
            layoutTrackingCodes.visibility = View.GONE
            return
        }
        // The text describing multiple packages only appears when there is more than one tracking
        // URL.
        if (trackingUrl.size == 1)
            textViewTrackingDescription.visibility = View.GONE
        else textViewTrackingDescription.visibility = View.VISIBLE

        val adapter = OrderDetailsTrackingCodeAdapter(trackingUrl)
        recyclerViewTrackingCode.adapter = adapter
    }

    override fun displayPickupInformation(address: V2Address, store: V2Store) {
        // Pickup orders show no tracking block and no shipping row. displayDeliveryInformation
        // turns the shipping row back on.
        layoutTrackingCodes.visibility = View.GONE
        //shipping info
        textViewShippingLabel.visibility = View.GONE
        textViewShippingValue.visibility = View.GONE

        //address
        textViewPickupName.text = address.name
        textViewPickupStoreName.text = store.name
        textViewPickupLineOne.text = store.line1
        // Falls back to the city when line2 is null. For example, line2 null, city "Springfield"
        // and state "IL" give "Springfield, IL".
        textViewPickupLineTwo.text = "${store.line2 ?: store.city}, ${store.state}"
        textViewPickupCountry.text = store.country
        textViewPickupPostCode.text = store.postalCode


        // A blank phone hides the number entirely. Otherwise tapping it logs an event and opens
        // the dialer prefilled with the number, which places no call by itself.
        if (store.phone.isNullOrBlank()) {
            textViewPickupStorePhoneNumber.visibility = View.GONE
        } else {
            textViewPickupStorePhoneNumber.text = store.phone
            textViewPickupStorePhoneNumber.visibility = View.VISIBLE
            textViewPickupStorePhoneNumber.setOnClickListener {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.HELP,
                    "tap_store_phone_number", null, null
                )

                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:${store.phone}")
                }
                startActivity(intent)
            }
        }

        // Passing the store and no address selects the store-coordinates branch of
        // displayMapLocation.
        displayMapLocation(store, null)
    }

    override fun displayDeliveryInformation(address: V2Address, order: V2Order) {
        //shipping info
        textViewShippingLabel.visibility = View.VISIBLE
        textViewShippingValue.visibility = View.VISIBLE
        // Depends on displayOrderInfo having set currencySymbol first.
        textViewShippingValue.text = "${currencySymbol}${order.freight}"

        //set address
        textViewDeliveryName.text = address.name
        textViewDeliveryLineOne.text = address.lineOne
        // A blank second address line is hidden rather than shown as an empty row.
        if (address.lineTwo.isNullOrBlank()) {
            textViewDeliveryLineTwo.visibility = View.GONE
        } else {
            textViewDeliveryLineTwo.visibility = View.VISIBLE
            textViewDeliveryLineTwo.text = address.lineTwo
        }
        textViewDeliveryCity.text = address.city
        textViewDeliveryPostCode.text = address.postCode
        textViewDeliveryCountry.text = address.country
        // Passing only the address selects the geocoding branch of displayMapLocation.
        displayMapLocation(null, address)

    }

    override fun displayOrderImages(lineItems: List<V2LineItem>) {
        // The adapter receives false and a click handler that does nothing.
        val productGroupAdapter = OrderDetailsProductGroupAdapter(lineItems, false) {}
        recyclerViewOrderImages.adapter = productGroupAdapter
    }

    /**
     * The support email comes from the client print service for this order, then the client, then
     * an empty string. The help URL comes from the client only.
     */
    override fun displayFaqLinkAndSupportEmail(printServiceId: String, orderId: String, orderSucceeded: Boolean) {
        val clientPrintService: IClientPrintService? = BaseActivityKotlin.sPrinticularOrder
            .getClientPrintServiceForPrintService(printServiceId)
        val supportEmail: String =
            clientPrintService?.supportEmail ?: BaseActivityKotlin.sPrinticularOrder.getClient().supportEmail ?: ""
        val supportUrl: String = BaseActivityKotlin.sPrinticularOrder.getClient().supportUrl ?: ""

        // The email link is hidden when there is no address to write to or when the order
        // succeeded. showContactSupport and hideContactSupport also set this view's visibility, so
        // whichever call runs last decides.
        if (supportEmail.isBlank() || orderSucceeded) {
            textViewContactSupport.visibility = View.GONE
        } else {
            textViewContactSupport.visibility = View.VISIBLE
            textViewContactSupport.setOnClickListener {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.HELP,
                    "tap_support_email", null, null
                )

                // The chooser lets the user pick an email app. The subject carries the order id so
                // support can find the order.
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "plain/text"
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
                    putExtra(Intent.EXTRA_SUBJECT, "Printicular - Android Order: #$orderId")
                    putExtra(Intent.EXTRA_TEXT, "App Version: 20.7.1")
                }
                startActivity(Intent.createChooser(intent, "Select your email client"))
            }
        }

        // The help button opens the client's support URL and is hidden when that URL is blank.
        if (supportUrl.isBlank()) {
            buttonHelp.visibility = View.GONE
        } else {
            buttonHelp.visibility = View.VISIBLE
            buttonHelp.setOnClickListener {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.HELP,
                    "tap_help_button", null, null
                )
                GeneralUtils.viewUri(this, supportUrl)
            }
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    override fun setOrderStatusText(stringRes: Int) {
        textViewOrderStatus.text = getString(stringRes)
    }

    /**
     * The four status icons are loaded through Glide into the same ImageView, so each call
     * replaces the previous icon.
     */
    override fun showOrderInProgressStatus() {
        showIcon(R.drawable.ic_inprogress)
    }

    override fun showDeliveryStatus() {
        showIcon(R.drawable.ic_shipped)
    }

    override fun showPickUpStatus() {
        showIcon(R.drawable.ic_pin)
    }

    override fun showFailedStatus() {
        showIcon(R.drawable.ic_failed)
    }

    /**
     * Failure styling: the status text and icon are tinted red and the support link is shown.
     */
    override fun showContactSupport() {
        textViewContactSupport.visibility = View.VISIBLE
        textViewOrderStatus.setTextColor(ContextCompat.getColor(this, R.color.material_red_900))
        imageViewStatusIcon.setColorFilter(ContextCompat.getColor(this, R.color.material_red_900))
    }

    /**
     * Normal styling: the accent colour is used and the support link is hidden.
     */
    override fun hideContactSupport() {
        textViewOrderStatus.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        imageViewStatusIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
        textViewContactSupport.visibility = View.GONE
    }

    /**
     * Closes this screen and opens login, passing the message under the extra key "error message".
     */
    override fun revertToLoginScreen(errorMessage: String) {
        finish()
        val login = Intent(this, LoginActivity::class.java)
        login.putExtra("error message", errorMessage)
        startActivity(login)
    }

    /**
     * Store and address are alternatives, and the store wins if both are given. The map stays
     * hidden unless one of them produces coordinates.
     */
    override fun displayMapLocation(store: V2Store?, address: V2Address?) {
        if (store == null && address == null) {
            mapView.visibility = View.GONE
            return
        }

        mapView.getMapAsync {
            val markerOpts = MarkerOptions()

            if (store != null) {
                // A store with no latitude or longitude is plotted at 0.0 for the missing value
                // instead of being skipped.
                val latlng = LatLng(store.latitude ?: 0.0, store.longitude ?: 0.0)
                it.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, DEFAULT_ZOOM_VALUE))
                markerOpts.position(latlng)
                    .icon(BitmapDescriptorFactory.defaultMarker())
                it.addMarker(markerOpts)
                mapView.visibility = View.VISIBLE
            } else if (address != null) {
                // geocode the delivery address off the main thread, then update the map on it
                launch {
                    // The geocode result may be null or lack coordinates, in which case the map is
                    // hidden instead of showing a marker.
                    val geocoder = Geocoder(this@OrderDetailsActivity)
                    val location: Address? = presenter.getLocationsFromAddress(geocoder, address)

                    // Camera, marker and visibility changes must run on the main thread, so this
                    // inner launch moves back to it.
                    launch(Dispatchers.Main) {
                        if (location != null && location.hasLatitude() && location.hasLongitude()) {
                            val latlng = LatLng(location.latitude, location.longitude)
                            it.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, DEFAULT_ZOOM_VALUE))
                            markerOpts.position(latlng)
                                .icon(BitmapDescriptorFactory.defaultMarker())
                            it.addMarker(markerOpts)
                            mapView.visibility = View.VISIBLE
                        } else {
                            mapView.visibility = View.GONE
                        }
                    }
                }
            }
            // These settings are applied right after the branch. In the address branch they take
            // effect before the geocode finishes, and they leave a static map the user cannot pan,
            // zoom or open in another app.
            it.uiSettings.setAllGesturesEnabled(false)
            it.uiSettings.isMapToolbarEnabled = false
        }
    }

    /**
     * Shows a general error dialog saying that none of the order's items can be ordered again.
     */
    override fun showNoItemsReorderableWarning() {
        ErrorUtils.displayGeneralErrorDialog(
            this,
            R.string.error_no_reorderable_items,
            tracker,
            DialogType.ERROR,
            null,
            null,
            null
        )
    }

    /**
     * Lists the line items that cannot be reordered. Confirming either asks for a payment method
     * first or goes straight to the place-order screen.
     */
    override fun showRemovedLineItemsWarning(showPaymentConfigDialogOnConfirm: Boolean, lineItems: List<V2LineItem>) {
        // Declared before it is assigned so the button lambdas can capture it. It is set before
        // show, so any button press sees the sheet.
        var sheet: BottomSheetUnavailableLineItems? = null

        sheet = BottomSheetUnavailableLineItems.newInstance(
            lineItems = lineItems,
            onNegativeButtonPress = @JvmSerializableLambda {
                sheet?.dismiss()
            },
            onPositiveButtonPress = @JvmSerializableLambda {
                sheet?.dismiss()
                if (showPaymentConfigDialogOnConfirm) {
                    showPaymentConfigBottomSheet()
                } else {
                    goToPlaceOrderScreen()
                }
            }
        )

        sheet.show(supportFragmentManager, "BottomSheetUnavailableLineItems")
    }

    /**
     * The chosen payment config is stored on the shared order before the place-order screen opens,
     * so that screen reads it from there.
     */
    override fun showPaymentConfigBottomSheet() {
        var sheet: BottomSheetPaymentMethod? = null

        sheet = BottomSheetPaymentMethod.newInstance(sPrinticularOrder) {
            sheet?.dismiss()
            sPrinticularOrder.paymentConfig = it
            goToPlaceOrderScreen()
        }
        sheet.show(supportFragmentManager, "BottomSheetPaymentMethod")
    }

    /**
     * Opens the place-order screen without finishing this one, so back returns here.
     */
    override fun goToPlaceOrderScreen() {
        val intent = Intent(this, PlaceOrderNewActivity::class.java)
        startActivity(intent)
    }

    /**
     * Takes a drawable resource id.
     */
    private fun showIcon(icon: Int) {
        GlideApp
            .with(this)
            .load(icon)
            .into(imageViewStatusIcon)
    }

    /**
     * The name this screen reports to analytics.
     */
    override fun getAnalyticsName(): String = "OrderDetailsActivity"

    /**
     * The order's own currency wins, then the print service's default, then "USD". For example,
     * order currency blank and service default "EUR" give "EUR", and both missing give "USD".
     */
    private fun getCurrencyString(order: IOrder, printService: IPrintService?): String {
        return when {
            !order.currency.isNullOrBlank() -> order.currency ?: "USD"
            !printService?.defaultCurrency.isNullOrBlank() -> printService?.defaultCurrency ?: "USD"
            else -> "USD"
        }
    }
}
