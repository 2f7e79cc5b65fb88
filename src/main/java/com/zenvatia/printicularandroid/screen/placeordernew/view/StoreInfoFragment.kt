/*
 * Shows the pickup store for the current order and lets the user open store search to change it.
 * The chosen store is kept in the shared StoreInfoState.store, which is read by onResume, the
 * detail and map methods and the presenter calls. On resume the store comes from the order, from a
 * saved favourite looked up through the presenter, or from the device's last known location. The
 * matching panel is then shown: store details, finding, no store, or no original store for a
 * reorder. Most view methods wrap their UI work in launch(Dispatchers.Main), and the MapView is
 * driven by hand from the fragment lifecycle callbacks.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentPlaceOrderStoreBinding
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.StoreInfoPresenter
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivityKotlin
import com.zenvatia.printicularandroid.util.AddressUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import com.zenvatia.printicularandroid.util.StoreSearchUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StoreInfoFragment : BaseFragment(), PlaceOrderNewContract.StoreInfoView {
    companion object {
        /**
         * Request code that onRequestPermissionsResult matches; results carrying any other code
         * are ignored there.
         */
        private const val LOCATION_PERMISSION_CODE = 123
        private const val DEFAULT_ZOOM_VALUE = 16f

        /**
         * Milliseconds passed to the background TransitionDrawable in updateViews; FADE_OUT_TIME
         * is used for the reverse transition.
         */
        private const val FADE_IN_TIME = 2000

        private const val FADE_OUT_TIME = 1500
    }

    /**
     * Set through setOrderChangingEventListener; setSelectedStoreDetails invokes it with (false,
     * true) every time it fills in a store.
     */
    override var orderChangingEventOccurredListener: ((occurred: Boolean, uploadImages:Boolean) -> Unit)? =
        null


    private lateinit var binding: FragmentPlaceOrderStoreBinding
    /**
     * Created in initPresenter during onCreateView, so any lifecycle call that reaches it earlier
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: PlaceOrderNewContract.StoreInfoPresenter
    private lateinit var noStoreView: View
    private lateinit var noOriginalStoreView: View
    private lateinit var loadingStoreView: View

    internal lateinit var tvNoStore: TextView
    internal lateinit var ivEdit: ImageView
    internal lateinit var constraintLayout: ConstraintLayout

    private lateinit var storeNameTextView: TextView
    private lateinit var addressTextView: TextView
    private lateinit var cityTextView: TextView
    private lateinit var flagTextView: TextView
    private lateinit var editTextView: TextView
    private lateinit var pickupInfo: TextView

    /**
     * Becomes true once any location permission result arrives, whether granted or not. From then
     * on requestPermissionForClosestStore shows the no-store panel instead of asking again or
     * locating.
     */
    private var requestedLocationPermission = false
    /**
     * Remembers a hideMap call so that showSelectedStoreView keeps the map hidden.
     */
    private var hidingMap = false

    private var mapView: MapView? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are bound before the presenter is built, and the fragment subscribes only after
        // both exist. Any early callback into the view methods therefore finds the lateinit views
        // set.
        binding = FragmentPlaceOrderStoreBinding.inflate(layoutInflater, container, false)
        initView()
        initPresenter()
        presenter.subscribe(this)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the shared state from the order. onResume copies it again because store search may
        // have changed the order while this screen was stopped.
        StoreInfoState.store = PrinticularApplication.printicularOrder.store
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again because onPause unsubscribes; on first display subscribe runs both here
        // and in onCreateView.
        presenter.subscribe(this)

        StoreInfoState.store = PrinticularApplication.printicularOrder.store
        if (StoreInfoState.store != null) {
            //Official store already set.
            setSelectedStoreDetails()
            showSelectedStoreView()

            mapView?.onResume()
            updateMapView()
        } else {
            //No store set.
            restoreSelectedStore()

            if (StoreInfoState.store == null && !PrinticularApplication.printicularOrder.isReOrder) {
                requestPermissionForClosestStore()
            } else if (StoreInfoState.store == null && PrinticularApplication.printicularOrder.isReOrder) {
                showNoOriginalStoreView()
            } else {
                showNoSelectedStoreView()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == LOCATION_PERMISSION_CODE) {
            requestedLocationPermission = true
            // An empty grantResults array, as when the permission dialog is dismissed, is treated
            // like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findNearestStore()
            } else {
                showNoSelectedStoreView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
        mapView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onDestroyView() {
        // Child views are removed before super tears down the view hierarchy; the map itself is
        // destroyed later in onDestroy.
        mapView?.removeAllViews()
        super.onDestroyView()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    private fun initView() {
        noStoreView = binding.includeNoStore.root
        tvNoStore = binding.includeNoStore.tvNoStore
        ivEdit = binding.includeNoStore.imageViewEdit
        noStoreView.setOnClickListener {
            goToStoreSearchScreen()
        }

        noOriginalStoreView = binding.includeNoOriginalStore.root
        noOriginalStoreView.setOnClickListener {
            goToStoreSearchScreen()
        }

        loadingStoreView = binding.includeFindingStore.root

        constraintLayout = binding.constraintLayoutStore
        constraintLayout.setOnClickListener {
            goToStoreSearchScreen()
        }

        storeNameTextView = binding.tvStoreName

        flagTextView = binding.tvFlag

        editTextView = binding.tvEdit
        addressTextView = binding.tvAddress
        cityTextView = binding.tvCityStateNPost

        pickupInfo = binding.tvPickupInfo

        mapView = binding.mapView
        // MapView needs lifecycle calls forwarded by hand; passing null means no saved map state
        // is restored.
        mapView?.onCreate(null)

        editTextView.setOnClickListener {
            goToStoreSearchScreen()
        }
    }

    private fun initPresenter() {
        val printicularOrder = PrinticularApplication.printicularOrder
        val printServiceSettings = PrinticularApplication.printicularOrder.printServiceSettings

        presenter = StoreInfoPresenter(sdk, printicularOrder, printServiceSettings)
    }

    override fun showSelectedStoreView() {
        launch(Dispatchers.Main) {
            storeNameTextView.visibility = View.VISIBLE
            addressTextView.visibility = View.VISIBLE
            cityTextView.visibility = View.VISIBLE
            flagTextView.visibility = View.VISIBLE

            loadingStoreView.visibility = View.GONE
            noStoreView.visibility = View.GONE
            noOriginalStoreView.visibility = View.GONE
            // Honours an earlier hideMap call instead of always showing the map when a store is
            // displayed.
            mapView?.visibility = if (hidingMap) View.GONE else View.VISIBLE

            // The presenter decides whether the edit label shows, through showEditStoreView and
            // hideEditStoreView. This panel never sets that label itself.
            this@StoreInfoFragment.presenter.updateEditView()
        }
    }

    override fun showNoSelectedStoreView() {
        launch(Dispatchers.Main) {
            noOriginalStoreView.visibility = View.GONE

            storeNameTextView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            addressTextView.visibility = View.GONE
            cityTextView.visibility = View.GONE
            pickupInfo.visibility = View.GONE
            mapView?.visibility = View.GONE
            flagTextView.visibility = View.GONE

            loadingStoreView.visibility = View.GONE
            noStoreView.visibility = View.VISIBLE
        }
    }

    override fun showStoreLoadingView() {
        launch(Dispatchers.Main) {
            noOriginalStoreView.visibility = View.GONE

            storeNameTextView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            // Unlike showNoSelectedStoreView, this panel and the no-original-store panel also hide
            // the edit label.
            editTextView.visibility = View.GONE
            addressTextView.visibility = View.GONE
            cityTextView.visibility = View.GONE
            pickupInfo.visibility = View.GONE
            mapView?.visibility = View.GONE
            flagTextView.visibility = View.GONE

            loadingStoreView.visibility = View.VISIBLE
            noStoreView.visibility = View.GONE
        }
    }

    override fun showNoOriginalStoreView() {
        launch(Dispatchers.Main) {
            noOriginalStoreView.visibility = View.VISIBLE

            storeNameTextView.visibility = View.GONE
            flagTextView.visibility = View.GONE
            editTextView.visibility = View.GONE
            addressTextView.visibility = View.GONE
            cityTextView.visibility = View.GONE
            pickupInfo.visibility = View.GONE
            mapView?.visibility = View.GONE
            flagTextView.visibility = View.GONE

            loadingStoreView.visibility = View.GONE
            noStoreView.visibility = View.GONE
        }
    }

    /**
     * No launch(Dispatchers.Main) here or in hideEditStoreView, so callers must already be on the
     * main thread.
     */
    override fun showEditStoreView() {
        editTextView.visibility = View.VISIBLE
    }

    override fun hideEditStoreView() {
        editTextView.visibility = View.GONE
    }

    override fun restoreSelectedStore() {
        // Returns when detached, because requireContext would throw, and for delivery orders,
        // which use no pickup store.
        if (!isAdded || PrinticularApplication.printicularOrder.printService.fulfillmentType == FulfillmentType.DELIVERY) {
            return
        }

        val favouriteStore = GeneralUtils.getFavouriteStore(requireContext())
        favouriteStore?.let { store ->
            launch {
                presenter.getNearestStore(
                    store.latitude ?: 0.0,
                    store.longitude ?: 0.0,
                    false,
                    store.id
                )
            }
            // Assigned right away rather than after the lookup, so onResume's null checks after
            // restoreSelectedStore already see the favourite.
            StoreInfoState.store = store
        }
    }

    override fun requestPermissionForClosestStore() {
        if (!isAdded) {
            return
        }

        // The dialog is shown only for pickup or kiosk orders whose permission is not yet granted
        // and was not already requested. For example, a delivery order goes to findNearestStore,
        // which then shows the no-store panel because of its own fulfillment check.
        if ((PrinticularApplication.printicularOrder.printService.fulfillmentType == FulfillmentType.PICKUP || PrinticularApplication.printicularOrder.printService.fulfillmentType == FulfillmentType.KIOSK)
            && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && !requestedLocationPermission
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_CODE
            )
        } else if (requestedLocationPermission) {
            showNoSelectedStoreView()
        } else {
            findNearestStore()
        }
    }

    override fun findNearestStore() {
        if (!isAdded) {
            return
        }

        if ((PrinticularApplication.printicularOrder.printService.fulfillmentType == FulfillmentType.PICKUP || PrinticularApplication.printicularOrder.printService.fulfillmentType == FulfillmentType.KIOSK)
            && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(requireContext())
            // lastLocation returns a cached fix and can give null when none exists; that case and
            // a failed task both end at the no-store panel.
            fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                if (location == null) {
                    showNoSelectedStoreView()
                } else {
                    launch {
                        // Unlike the favourite lookup, no store id is passed here and the flag is
                        // true.
                        presenter.getNearestStore(location.latitude, location.longitude, true)
                    }
                }
            }.addOnFailureListener {
                showNoSelectedStoreView()
            }
        } else {
            showNoSelectedStoreView()
        }
    }

    override fun setSelectedStoreDetails() {
        if (!isAdded) {
            return
        }

        launch(Dispatchers.Main) {
            // The store may have been cleared between posting and running this block, in which
            // case nothing is updated.
            val store = StoreInfoState.store ?: return@launch
            storeNameTextView.text = store.name
            addressTextView.text = store.line1

            val address = AddressUtils.getStoreCityStatePostCodeString(store)
            cityTextView.text = address

            // If the fragment is detached by the time this runs, pickup text and the flag are
            // skipped, but the listener below still fires.
            context?.let {
                presenter.parsePickupInformation(store, GeneralUtils.getCurrentLocale(it))
                val favouriteStore = GeneralUtils.getFavouriteStore(requireContext())
                // Favourite wins over nearest: a store that is both the saved favourite and the
                // nearest gets the favourite tag.
                if (favouriteStore != null && store.id == favouriteStore.id) {
                    setFlagAsFavourite()
                } else if (PrinticularApplication.printicularOrder.isCurrentStoreNearest) {
                    setFlagAsNearest()
                } else {
                    flagTextView.visibility = View.GONE
                }
            }

            orderChangingEventOccurredListener?.invoke(false, true)
        }
    }

    override fun setFlagAsNearest() {
        launch(Dispatchers.Main) {
            flagTextView.visibility = View.VISIBLE
            flagTextView.text = getString(R.string.tag_nearest)
        }
    }

    override fun setFlagAsFavourite() {
        launch(Dispatchers.Main) {
            flagTextView.visibility = View.VISIBLE
            flagTextView.text = getString(R.string.tag_favourite)
        }
    }

    override fun updateMapView() {
        launch(Dispatchers.Main) {
            mapView?.getMapAsync { googleMap ->
                val destinationStore = StoreInfoState.store ?: return@getMapAsync

                // Inflated without a parent; the pin is never attached to the screen and is only
                // drawn into a bitmap for the marker icon.
                val pin = layoutInflater.inflate(R.layout.layout_map_pin, null)

                pin?.let {
                    val ivPinLogo = it.findViewById<ImageView>(R.id.iv_pin_logo)

                    StoreSearchUtils.getMapPinLogoForStore(destinationStore)?.let { res ->
                        ivPinLogo.setImageResource(res)
                    }
                }

                // A store without coordinates is placed at latitude 0.0, longitude 0.0.
                LatLng(destinationStore.latitude ?: 0.0, destinationStore.longitude ?: 0.0).let {
                    googleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            it,
                            DEFAULT_ZOOM_VALUE
                        )
                    )

                    // A marker is added on every call while the map instance is reused.
                    googleMap.addMarker(
                        MarkerOptions()
                            .position(it)
                            .title(destinationStore.storeType ?: "")
                            .snippet(destinationStore.line1)
                            .icon(if (pin != null) (activity as? BaseActivityKotlin)?.createDrawableFromView(pin)?.let { bitmap -> BitmapDescriptorFactory.fromBitmap(bitmap) } else null)
                    )
                }

                // Gestures and the toolbar are turned off so the map acts as a static preview of
                // the store location.
                googleMap.uiSettings.setAllGesturesEnabled(false)
                googleMap.uiSettings.isMapToolbarEnabled = false

                // Taps open store search only in the product-first flow. goToStoreSearchScreen
                // also permits two categories, but the map does not offer taps for them.
                if (PrinticularApplication.printicularOrder.selectedRegion.userFlow == UserFlowType.PRODUCT_FIRST) {
                    googleMap.setOnMarkerClickListener {
                        goToStoreSearchScreen()
                        // Returning true consumes the tap, so the marker's default info window and
                        // camera move do not run.
                        return@setOnMarkerClickListener true
                    }

                    googleMap.setOnMapClickListener {
                        goToStoreSearchScreen()
                    }
                } else {
                    // Listeners are cleared explicitly because the same GoogleMap instance
                    // survives repeated updateMapView calls across resumes.
                    googleMap.setOnMarkerClickListener(null)
                    googleMap.setOnMapClickListener(null)
                }
            }
        }
    }

    override fun setPickUpStringAsToday(time: String) {
        // Text is parsed as HTML. "Today" uses the pickup_date format, while tomorrow and explicit
        // dates use pickup_date_new.
        pickupInfo.text = HtmlUtils.compatFromString(getString(R.string.pickup_date, getString(R.string.today), time))
        pickupInfo.visibility = View.VISIBLE
    }

    override fun setPickUpStringAsTomorrow(time: String) {
        pickupInfo.text = HtmlUtils.compatFromString(getString(R.string.pickup_date_new, getString(R.string.tomorrow), time))
        pickupInfo.visibility = View.VISIBLE
    }

    override fun setPickUpStringAsDefault(date: String, time: String) {
        pickupInfo.text = HtmlUtils.compatFromString(getString(R.string.pickup_date_new, date, time))
        pickupInfo.visibility = View.VISIBLE
    }

    private fun goToStoreSearchScreen() {
        val printicularOrder = PrinticularApplication.printicularOrder
        val selectedCategory = GeneralUtils.getSelectedCategory(requireContext())
        // Search opens for product-first regions or for the ZOMBIE and AI_TRANSFORM categories. In
        // every other case the false branch leaves taps on the store area with no effect.
        when (printicularOrder.selectedRegion.userFlow == UserFlowType.PRODUCT_FIRST
                || selectedCategory == CategoryListItem.ZOMBIE
                || selectedCategory == CategoryListItem.AI_TRANSFORM) {
            true -> {
                (requireActivity() as? PlaceOrderNewActivity)?.setKeepOrder(true)
                startActivity(Intent(context, StoreSearchActivityKotlin::class.java))
            }

            false -> {

            }

        }

    }

    override fun setOrderChangingEventListener(listener: (Boolean, Boolean) -> Unit) {
        this.orderChangingEventOccurredListener = listener
    }

    override fun showMap() {
        // Visibility is set directly, not through launch, so showMap and hideMap must be called on
        // the main thread.
        hidingMap = false
        mapView?.visibility = View.VISIBLE
    }

    override fun hideMap() {
        hidingMap = true
        mapView?.visibility = View.GONE
    }

    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
        launch(Dispatchers.Main) {
            // Only an error request focused on the store section triggers the flash; any other
            // combination does nothing.
            if (showErrors && viewToRequestFocus == StoreInfoState.STORE_FOCUS) {
                val background: Drawable = constraintLayout.background
                if (background is TransitionDrawable) {
                    // reverseTransition is issued straight after startTransition, so the
                    // background fades toward its second layer and is then driven back to its
                    // first.
                    background.startTransition(FADE_IN_TIME)
                    background.reverseTransition(FADE_OUT_TIME)
                    // The error colours are applied only when the background is a
                    // TransitionDrawable; with any other background neither the text nor the icon
                    // changes.
                    val errorColor = ContextCompat.getColor(requireContext(), (R.color.colorErrorRed))
                    tvNoStore.setTextColor(errorColor)
                    val drawable = ivEdit.drawable
                    // The tint stays on the edit icon after the flash; no method here clears it.
                    drawable?.setColorFilter(errorColor, PorterDuff.Mode.SRC_ATOP)
                    ivEdit.setImageDrawable(drawable)
                }
            }
        }
    }
}
