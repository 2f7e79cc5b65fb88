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
import org.junit.After
import org.junit.BeforeClass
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
        // Australia: the category screen is off there (AppSettings), so the hub hands on to the photo screen
        AppHost.server().setDefaultCountry("AU")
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

    @After
    fun serverDefault() {
        AppHost.server().setDefaultCountry("US")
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
}
