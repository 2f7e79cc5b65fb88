/*
 * Builds the store search screen in code: a toolbar, a search field, a map with a location button,
 * and a store list sharing the height with the map. Views exist only when the base class reports
 * the app ready, and the map lifecycle calls and presenter teardown are forwarded under that
 * guard. Results arrive in updateStoreAfterSearch and are kept in stores, because the map loads
 * asynchronously: whichever of the map and the results comes second draws the pins. A pin tap
 * highlights the matching store in the list by its address line.
 */
package com.zenvatia.printicularandroid.screen.storesearch

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.storesearch.model.GeocoderService
import com.zenvatia.printicularandroid.screen.storesearch.model.SearchType
import com.zenvatia.printicularandroid.screen.storesearch.presenter.ListPresenter
import com.zenvatia.printicularandroid.screen.storesearch.presenter.StoreSearchPresenter
import com.zenvatia.printicularandroid.screen.storesearch.view.StoreSearchAdapter
import com.zenvatia.printicularandroid.screen.storesearch.view.StoreSearchBaseActivityKotlin
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.StoreSearchUtils

/**
 * Pickup store search: a search field, a map with a pin per store and the list of stores found.
 * It starts with a search around the device location when location may be used.
 */
class StoreSearchActivityKotlin : StoreSearchBaseActivityKotlin() {

    companion object {
        private const val MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey"
        /**
         * Camera zoom used when the view moves to the first store.
         */
        private const val DEFAULT_ZOOM_VALUE = 12f
        private const val MARGIN_DP = 16
    }

    /**
     * Created in initView, which runs only when the app is ready; onStart, onStop and onDestroy
     * check isAppReady before touching it for that reason.
     */
    private lateinit var mapView: MapView
    private lateinit var recyclerViewStores: RecyclerView
    /**
     * Null until the first search result, so a pin tapped before then highlights nothing.
     */
    private var listPresenter: ListPresenter? = null
    /**
     * The last result, kept so the map can draw it if the map loads after the results.
     */
    private var stores: List<IStore> = emptyList()
    /**
     * Null until getMapAsync delivers the map; showStoresOnMap does nothing while it is null.
     */
    private var googleMap: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class has already finished this screen and restarted the app.
        if (!isAppReady) {
            return
        }
        initView()
        // Restores the map's own state from the bundle onSaveInstanceState stored under
        // MAP_VIEW_BUNDLE_KEY; null on a fresh start.
        mapView.onCreate(savedInstanceState?.getBundle(MAP_VIEW_BUNDLE_KEY))
        mapView.getMapAsync { map ->
            googleMap = map
            map.setOnMarkerClickListener { marker ->
                highlightStore(marker.snippet)
                // Returning false lets the map keep its default reaction to a marker tap, showing
                // the info window and centring the marker, after the list is highlighted.
                false
            }
            // The snippet is the store's address line; a marker without one passes an empty
            // string.
            map.setOnInfoWindowClickListener { marker -> presenter.handleWindowClick(marker.snippet ?: "") }
            // Draws results that came in before the map was ready; with none yet, nothing is
            // added.
            showStoresOnMap(stores)
        }
        // The presenter must exist before the first search below, which calls it.
        initPresenter()
        searchCurrentLocationWithPermissionCheck()
    }

    override fun initView() {
        // Example: at density 2.0 the 16 dp margin becomes 32 px; toInt drops any fraction.
        val margin = (MARGIN_DP * resources.displayMetrics.density).toInt()

        val toolbar = Toolbar(this)
        editTextSearch = EditText(this).apply {
            setHint(R.string.error_no_search_keyword)
            setSingleLine()
            inputType = InputType.TYPE_CLASS_TEXT
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Only the keyboard's search action runs a text search and consumes the event; other
            // actions return false and keep their default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    textSearch()
                    true
                } else {
                    false
                }
            }
        }
        mapView = MapView(this)
        val fab = FloatingActionButton(this).apply {
            setImageResource(android.R.drawable.ic_menu_mylocation)
            // Goes through the same permission-checked entry as onCreate.
            setOnClickListener { searchCurrentLocationWithPermissionCheck() }
        }
        recyclerViewStores = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@StoreSearchActivityKotlin)
        }

        val frameLayoutMap = FrameLayout(this).apply {
            addView(mapView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(fab, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END).apply { setMargins(margin, margin, margin, margin) })
        }

        // Map and list both take weight 1 with zero height, so they split the space left under the
        // toolbar and search field in half.
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(editTextSearch, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(margin, 0, margin, 0) })
            addView(frameLayoutMap, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(recyclerViewStores, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        setContentView(root)

        // The toolbar built here becomes the action bar, with the up arrow shown.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun initPresenter() {
        val sdk = PrinticularSDK.shared(getSharedPreferences("com.galvaren.printicular", MODE_PRIVATE))
        // The presenter gets the shared order, and the geocoder is built for the order's selected
        // region.
        presenter = StoreSearchPresenter(
            sPrinticularOrder,
            sdk,
            promoUtils,
            compositeDisposable,
            tracker,
            GeocoderService(this, sPrinticularOrder.selectedRegion!!)
        )
        // Hands this activity to the presenter as its view; onDestroy undoes it.
        presenter.subscribe(this)
    }

    /**
     * Searches around the device's last known location; without one the user is asked to type a
     * place instead.
     */
    @SuppressLint("MissingPermission")
    fun searchCurrentLocation() {
        // Without a network the helper handles the error and no location is requested.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this, tracker)) {
            return
        }
        // lastLocation is a cached fix and may be null; both null and a failure fall back to
        // asking for a typed place.
        LocationServices.getFusedLocationProviderClient(this).lastLocation
            .addOnSuccessListener { location ->
                if (location == null) {
                    suggestTextSearch()
                } else {
                    // Set before search so the presenter runs it as a location search.
                    presenter.searchType = SearchType.locationSearch
                    presenter.search(location, GeneralUtils.getSelectedCategory(this))
                }
            }
            .addOnFailureListener { suggestTextSearch() }
    }

    /**
     * Without the location permission the stores can still be found by typing a place.
     */
    fun showDeniedForLocation() {
        suggestTextSearch()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and results to the two-argument overload.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A search still running after the timeout is given up and its result ignored.
     */
    override fun getTimeoutSearchRunnable(): Runnable = Runnable {
        // Disposes everything in the composite the presenter was given, before the dialog is
        // closed and the user is pointed to a typed search.
        compositeDisposable.clear()
        dismissStoreSearchDialog()
        tracker.logError("store_search_timeout", null, null, null, null)
        showSnackBarForErrorSearching()
        suggestTextSearch()
    }

    override fun updateStoreAfterSearch(stores: List<IStore>) {
        // Stored before drawing so a map that loads later draws the same stores.
        this.stores = stores
        // A new list presenter and adapter are made for each result, with the favourite store
        // passed in.
        val presenterForList = ListPresenter(stores, GeneralUtils.getFavouriteStore(this), this)
        listPresenter = presenterForList
        recyclerViewStores.adapter = StoreSearchAdapter(presenterForList)
        showStoresOnMap(stores)
    }

    /**
     * One pin per store, titled with the store name; the snippet holds the address line that a
     * pin tap is matched on.
     */
    private fun showStoresOnMap(stores: List<IStore>) {
        // Not ready yet: the getMapAsync callback draws the stored list later.
        val map = googleMap ?: return
        // Removes every earlier pin before the new ones are added.
        map.clear()
        stores.forEach { store ->
            val pin = layoutInflater.inflate(R.layout.layout_map_pin, null)
            StoreSearchUtils.getMapPinLogoForStore(store)?.let { res ->
                pin.findViewById<ImageView>(R.id.iv_pin_logo).setImageResource(res)
            }
            // A missing latitude or longitude becomes 0.0; the address line goes in the snippet so
            // taps can be matched back to the list.
            map.addMarker(
                MarkerOptions()
                    .position(LatLng(store.latitude ?: 0.0, store.longitude ?: 0.0))
                    .title(store.name)
                    .snippet(store.line1)
                    .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(pin)))
            )
        }
        // The camera centres on the first store at zoom 12; an empty result leaves the camera
        // where it was.
        stores.firstOrNull()?.let { nearest ->
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                LatLng(nearest.latitude ?: 0.0, nearest.longitude ?: 0.0), DEFAULT_ZOOM_VALUE))
        }
    }

    private fun highlightStore(address: String?) {
        // Nothing to highlight before the first result or for a pin with no address line.
        val presenterForList = listPresenter ?: return
        if (address == null) return
        val position = presenterForList.highlightSelectedMarkerStore(address)
        // The whole list is redrawn because the old and new highlighted rows may be anywhere in
        // it.
        recyclerViewStores.adapter?.notifyDataSetChanged()
        // A negative position means no store matched the address, so the list is redrawn but not
        // scrolled.
        if (position >= 0) {
            recyclerViewStores.scrollToPosition(position)
        }
    }

    override fun onStart() {
        super.onStart()
        // Guarded because mapView exists only when initView ran.
        if (isAppReady) mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        // The map is paused before the activity, the reverse of the order in onResume.
        mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        if (isAppReady) mapView.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        if (isAppReady) {
            mapView.onDestroy()
            // The presenter lets go of the view only when it was created, which also needs the app
            // to be ready.
            presenter.unsubscribe()
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reuses a bundle already under the key, otherwise stores a new one first, so what the map
        // writes into it is saved with the activity.
        val mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY) ?: Bundle().also {
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, it)
        }
        mapView.onSaveInstanceState(mapViewBundle)
    }
}
