/*
 * Walks one pickup order through every screen in turn. Two gallery photos are picked and the cart
 * is peeked at. Quantities and sizes are chosen, and a store is found by postal code. Contact
 * details are filled, validation fails once, and then the order is uploaded and confirmed. Each
 * screen is reached through the one before, taken from AppHost.nextActivity, so the steps cannot
 * be reordered. State is read back from the global order, then OrderInfoState, then the server's
 * stored JSON, checking that what the screens show matches what was sent.
 */
package com.zenvatia.printicularandroid.screen.placeordernew

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.view.BasicInfoFragment
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivityKotlin
import com.zenvatia.printicularandroid.screen.zoomedcart.view.ZoomedCartActivityKotlin
import com.zenvatia.printicularandroid.util.CurrencyUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import com.zenvatia.printicularandroid.screen.confirmation.view.ConfirmationActivityKotlin
import com.zenvatia.printicularandroid.screen.upload.UploadActivity
import org.json.JSONObject
import java.net.URL
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An order of prints for store pickup, from the hub on, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PickupOrderTest {
    /**
     * Starts the server once, before any test in the class.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /**
     * Lists every view under the activity's content root, the root included, depth first.
     */
    private fun content(activity: android.app.Activity) = activity.findViewById<ViewGroup>(android.R.id.content).allViews

    @Test
    fun printsForPickupFromTheHub() {
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity()!!
        AppHost.online(hub)
        // two photos of different sizes in the device gallery, and the app allowed to read them
        AppHost.gallery(hub, 1800 to 1200, 1000 to 1000)
        shadowOf(hub.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)

        // the hub: the server's prints category
        assertTrue(AppHost.settleUntil { "Classic Prints" in AppHost.composeTexts(hub) })
        AppHost.clickText(hub, "Classic Prints")
        val photos = AppHost.nextActivity() as AddPhotosActivity
        val thumbs = AppHost.deviceGrid(photos, 2)
        thumbs.getChildAt(0).performClick()
        thumbs.getChildAt(1).performClick()
        // Cart (2) appears only once both taps have added their photos.
        assertTrue(AppHost.settleUntil { "Cart (2)" in AppHost.texts(photos) })

        // the cart, photo by photo
        val cart = photos.findViewById<RecyclerView>(R.id.rv_cart)
        // Asks for a layout so the cart list binds its rows.
        cart.requestLayout()
        assertTrue(AppHost.settleUntil { cart.childCount >= 1 })
        cart.getChildAt(0).performClick()
        val zoomed = AppHost.nextActivity() as ZoomedCartActivityKotlin
        assertTrue(AppHost.settleUntil { "1 of 2" in AppHost.texts(zoomed) })
        // Back must finish the zoomed screen and leave the photo screen on top.
        zoomed.onBackPressedDispatcher.onBackPressed()
        assertTrue(zoomed.isFinishing)

        // pickup: a size per photo, quantities
        photos.findViewById<View>(R.id.cl_pick_up_button).performClick()
        val size = AppHost.nextActivity() as ChooseSizeActivity
        val rows = size.findViewById<RecyclerView>(R.id.rvPhotos)
        assertTrue(AppHost.settleUntil { rows.childCount >= 1 })
        // Two taps on the first row's plus raise its quantity from 1 to 3, which shows as x3.
        repeat(2) { rows.getChildAt(0).findViewById<View>(R.id.ibPlus).performClick() }
        assertTrue(AppHost.settleUntil { "x3" in AppHost.texts(size) })
        rows.scrollToPosition(1)
        assertTrue(AppHost.settleUntil { rows.findViewHolderForAdapterPosition(1) != null })
        // Tapping the first entry of the second photo's size list adds a second size, giving that
        // item two line items.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.recyclerViewAddSize).getChildAt(0).performClick()
        AppHost.settle(500)
        // For each cart item, pairs of product id and quantity: one line of 3 for the first photo,
        // two lines for the second.
        val lines = PrinticularApplication.getPrinticularOrder().v2OrderItems.map { item -> item.lineItems.map { it.product!!.id to it.quantity } }
        assertEquals(3, lines[0].single().second)
        assertEquals(2, lines[1].size)
        size.findViewById<View>(R.id.rlContinueBtn).performClick()
        val place = AppHost.nextActivity() as PlaceOrderNewActivity

        // no store yet: its row leads to the store search, where a postal code finds the server's stores
        assertTrue(AppHost.settleUntil { OrderInfoState.order != null })
        place.findViewById<View>(R.id.include_no_store).performClick()
        val search = AppHost.nextActivity() as StoreSearchActivityKotlin
        // The search field is the first EditText on the screen; IME_ACTION_SEARCH submits the
        // postal code.
        val query = content(search).filterIsInstance<EditText>().first()
        query.setText("10118")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppHost.settleUntil { "City Photo Manhattan" in AppHost.texts(search) })
        val stores = content(search).filterIsInstance<RecyclerView>().first()
        stores.getChildAt(0).performClick()
        assertTrue(AppHost.settleUntil { search.isFinishing })
        // the location prompts the screens asked for stay unanswered: the store came from the postal code
        val started = shadowOf(search.application)
        // Drops permission requests from the front of the started-activity queue, so the later
        // empty-queue check sees only real screens.
        while (started.peekNextStartedActivity()?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) started.nextStartedActivity
        AppHost.returnTo(place)
        assertTrue(AppHost.settleUntil { "City Photo Manhattan" in AppHost.texts(place) })
        assertEquals("st-nyc", PrinticularApplication.getPrinticularOrder().store!!.id)

        // the order form: contact details and the terms; the server's dry run prices the cart as the screen shows
        val basic = place.supportFragmentManager.fragments.filterIsInstance<BasicInfoFragment>().single().requireView()
        basic.findViewById<EditText>(R.id.et_name).setText("Ada")
        basic.findViewById<EditText>(R.id.et_surname).setText("Lovelace")
        basic.findViewById<EditText>(R.id.et_email).setText("ada@example")
        basic.findViewById<EditText>(R.id.et_phone).setText("2125550123")
        place.findViewById<CheckBox>(R.id.check_box_terms_and_conditions).isChecked = true
        AppHost.settle(1500)
        val priced = OrderInfoState.order!!
        val shown = AppHost.texts(place)
        // Formats the price in USD as the screen would, so the priced values can be found among
        // the shown texts.
        fun money(value: Number?) = CurrencyUtils.getFormattedPriceString(value!!.toDouble(), "USD", false)
        assertTrue(shown.toString(), listOf(priced.total, priced.taxTotal, priced.subtotal).all { money(it.toDouble()) in shown })
        assertTrue(shown.toString(), "Qty: 4" in shown && "Qty: 1" in shown)

        // a mistake: the email lacks its domain; the form says so and nothing is placed
        val placeButton = place.findViewById<View>(R.id.layout_check_box_terms_and_conditions).findViewById<View>(R.id.button_pick_up)
        placeButton.performClick()
        AppHost.settle(1000)
        assertEquals(place.getString(R.string.error_email_invalid), basic.findViewById<TextInputLayout>(R.id.til_email).error)
        // Nothing was started: the invalid email stopped the order before the upload.
        assertNull(started.peekNextStartedActivity())

        // the mistake put right, the order is placed: the photos go up first (UploadActivity with UploadWorker)
        val storedBefore = AppHost.server().storedKeys().size
        basic.findViewById<EditText>(R.id.et_email).setText("ada@example.com")
        AppHost.settle(500)
        placeButton.performClick()
        val upload = AppHost.nextActivity() as UploadActivity
        AppHost.settle(300)
        // Android tells those who listen for the network (WorkManager's constraint) that it is up
        AppHost.online(upload)
        assertTrue(AppHost.settleUntil(30000) { upload.isFinishing })
        assertEquals(storedBefore + 2, AppHost.server().storedKeys().size)
        AppHost.returnTo(place, upload)
        val confirmation = AppHost.nextActivity() as ConfirmationActivityKotlin
        assertTrue(AppHost.settleUntil { AppHost.texts(confirmation).any { "City Photo Manhattan" in it } })
        // the number the confirmation keeps as the last order placed
        val number = confirmation.getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE).getString("LastPlacedOrderId", null)!!
        assertTrue(AppHost.texts(confirmation).toString(), confirmation.getString(R.string.order_number, number) in AppHost.texts(confirmation))
        // the order the server stored under that number: the chosen store, the lines and quantities, the total shown
        val stored = JSONObject(URL(AppHost.server().baseUrl() + "/api/v2/client/orders/" + number).readText())
        val attributes = stored.getJSONObject("data").getJSONObject("attributes")
        // The stored total is a string, parsed and compared with the priced one to within 0.001.
        assertEquals(priced.total.toDouble(), attributes.getString("total").toDouble(), 0.001)
        assertEquals("st-nyc", stored.getJSONObject("data").getJSONObject("relationships").getJSONObject("store").getJSONObject("data").getString("id"))
        // The included resources are filtered to those whose type names a line item, and their
        // quantities are read.
        val quantities = (0 until stored.getJSONArray("included").length()).map { stored.getJSONArray("included").getJSONObject(it) }
            .filter { it.getString("type").contains("LineItem") }.map { it.getJSONObject("attributes").getInt("quantity") }
        // Sorted so the check doesn't depend on the order of included: 3 for the first photo, and
        // 1 each for the second photo's two sizes.
        assertEquals(listOf(1, 1, 3), quantities.sorted())
    }
}
