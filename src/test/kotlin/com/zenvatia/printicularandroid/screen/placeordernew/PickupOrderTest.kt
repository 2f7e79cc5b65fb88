package com.zenvatia.printicularandroid.screen.placeordernew

import android.content.Intent
import android.provider.MediaStore
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.zenvatia.photokit.models.PhotoAlbum
import com.zenvatia.photokit.source.LocalSource
import com.zenvatia.photokit.source.LocalSourceTest
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.screen.placeordernew.view.BasicInfoFragment
import com.zenvatia.printicularandroid.R
import android.widget.EditText
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Ignore
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivityKotlin
import org.robolectric.shadows.ShadowGeocoder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** An order of prints for store pickup (issue 9), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PickupOrderTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /** Starts the app to the photo screen and puts [count] gallery photos in a pickup cart, as the screens do. */
    private fun pickupCart(count: Int): AddPhotosActivity {
        AppHost.launch(AppHost.launcherIntent())
        AppHost.nextActivity()
        val photos = AppHost.nextActivity() as AddPhotosActivity
        val order = PrinticularApplication.getPrinticularOrder()
        assertTrue(AppHost.settleUntil { order.client != null })
        // the device is online: its network offers the internet
        val connectivity = photos.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)

        val dir = File(photos.filesDir, "gallery").apply { mkdirs() }
        val provider = Robolectric.setupContentProvider(LocalSourceTest.FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        (1..count).forEach { i ->
            val file = File(dir, "p$i.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
            provider.rows.add(arrayOf(20L + i, "b1", "Camera", file.path, "image/jpeg", 1800, 1200, 0, 1000L - i, file.name))
        }
        val album = LocalSource().loadAlbums(photos).blockingFirst().first() as PhotoAlbum
        order.printService = order.selectedRegion.defaultPickupPrintService!!.printService
        album.internalPhotos.forEach { order.v2OrderItems.add(PhotoFirstOrderItem(it)) }
        ProductUtils.addProductToOrderItemIfNeeded(order, PrintServiceUtils.getProducts(photos, order), false, CategoryListItem.PHOTO_PRINTS)
        order.paymentConfig = ClientPrintServiceUtils.getPaymentConfigs(order).first { it is PayInStoreConfig }
        return photos
    }

    @Test
    fun cartOfOnePhotoShowsTheServersDryRunTotal() {
        val photos = pickupCart(1)
        val place = AppHost.launch(Intent(photos, PlaceOrderNewActivity::class.java)) as PlaceOrderNewActivity
        assertTrue(AppHost.settleUntil { OrderInfoState.order != null })
        val basic = place.supportFragmentManager.fragments.filterIsInstance<BasicInfoFragment>().single().requireView()
        basic.findViewById<EditText>(R.id.et_name).setText("Ada Lovelace")
        basic.findViewById<EditText>(R.id.et_email).setText("ada@example.com")
        basic.findViewById<EditText>(R.id.et_phone).setText("0412345678")
        AppHost.settle(1500)
        // a change to the contact details asks the server to price the cart again and shows its answer
        assertEquals(1.50, OrderInfoState.order!!.total!!.toDouble(), 0.001)
        val shown = AppHost.texts(place)
        assertTrue(shown.toString(), "Qty: 1" in shown && shown.count { it == "1.50" } == 2 && "0.14" in shown)
    }

    /*
     * Passes alone, but not reliably: the store search's answer comes back on OkHttp's thread (off Android, Retrofit
     * does not hand callbacks to the main looper), and the list of stores set there may throw CalledFromWrongThread.
     */
    @Ignore("the SDK's callbacks come on OkHttp's thread off Android; see the note above")
    @Test
    fun storeTheServerReturnsIsPickedFromTheSearch() {
        val photos = pickupCart(2)
        val controller = Robolectric.buildActivity(PlaceOrderNewActivity::class.java, Intent(photos, PlaceOrderNewActivity::class.java)).setup()
        val place = controller.get()
        AppHost.settle(500)
        place.findViewById<View>(R.id.include_no_store).performClick()
        controller.pause().stop()
        // the device has no geocoder of its own: the search goes to the web geocoding service
        ShadowGeocoder.setIsPresent(false)
        val search = AppHost.nextActivity() as StoreSearchActivityKotlin
        search.editTextSearch.setText("Sydney")
        search.editTextSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = (search.window.decorView as ViewGroup).let { root ->
            fun find(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(root)!!
        }
        assertTrue(AppHost.settleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 })
        list.getChildAt(0).performClick()
        AppHost.settle(300)
        assertTrue(search.isFinishing)
        controller.restart().resume()
        AppHost.settle(1000)
        val order = PrinticularApplication.getPrinticularOrder()
        assertEquals("st-syd", order.store!!.id)
        val shown = AppHost.texts(place)
        assertTrue(shown.toString(), "City Photo Sydney" in shown && "100 George Street" in shown && "Qty: 2" in shown && "3.00" in shown)
    }
}
