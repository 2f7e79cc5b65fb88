/*
 * Tests delivery checkout end to end. The cart is built directly into the global order. The form
 * is filled through its views, and coupons go through their bottom sheet. The order is placed
 * through the upload screen, with the payment sheet's outcome set beforehand. Results are checked
 * three ways: OrderInfoState's priced order, the texts on screen or in the latest dialog, and the
 * order JSON the server returns for an id. Each test must run its steps in order: cart, then form,
 * then fill, then coupon or placing, and only then read the stored order.
 */
package com.zenvatia.printicularandroid.screen.placeordernew

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.zenvatia.photokit.models.PhotoAlbum
import com.zenvatia.photokit.source.LocalSource
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.ui.BottomSheetCoupon
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.zenvatia.printicularandroid.screen.confirmation.view.ConfirmationActivityKotlin

/** A delivery order: address, the server's shipping, coupons and online payment, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DeliveryOrderTest {
    /**
     * Starts the server once for the class; every test's launch relies on it.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /**
     * PaymentSheet.testResult and the server's default country outlive a single test. One test
     * sets a card result and another switches to NZ, so both are put back after every test.
     */
    @After
    fun payment() {
        PaymentSheet.testResult = null
        AppHost.server().setDefaultCountry("US")
    }

    /** Starts the app to its first screen and puts two gallery photos in a cart of the region's delivery (or pickup) service. */
    private fun cart(delivery: Boolean): BaseActivityKotlin {
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity() as BaseActivityKotlin
        val order = PrinticularApplication.getPrinticularOrder()
        // Waits for the app to set the order's client before the selected region and its print
        // services are read from the order.
        assertTrue(AppHost.settleUntil { order.client != null })
        AppHost.online(hub)
        AppHost.gallery(hub, 1800 to 1200, 1800 to 1200)
        // Reads the gallery that was just filled. The first album holds both photos, and every
        // photo in it goes into the cart.
        val album = LocalSource().loadAlbums(hub).blockingFirst().first() as PhotoAlbum
        val region = order.selectedRegion
        // The region must offer a service of the requested kind, or the !! throws.
        order.printService = (if (delivery) region.defaultDeliveryPrintService else region.defaultPickupPrintService)!!.printService
        album.internalPhotos.forEach { order.v2OrderItems.add(PhotoFirstOrderItem(it)) }
        // Gives the cart's photo items the products of the chosen service, in the photo prints
        // category.
        ProductUtils.addProductToOrderItemIfNeeded(order, PrintServiceUtils.getProducts(hub, order), false, CategoryListItem.PHOTO_PRINTS)
        return hub
    }

    /** A delivery cart (US: paid by card, its one payment method) and the order form it opens. */
    private fun deliveryOrderForm(): PlaceOrderNewActivity {
        val hub = cart(delivery = true)
        val order = PrinticularApplication.getPrinticularOrder()
        // single() requires the service to offer exactly one payment config, and the cast requires
        // it to be a StripeConfig.
        order.paymentConfig = ClientPrintServiceUtils.getPaymentConfigs(order).single() as StripeConfig
        val place = AppHost.launch(Intent(hub, PlaceOrderNewActivity::class.java)) as PlaceOrderNewActivity
        // The form is ready once it has put a priced order into OrderInfoState.
        assertTrue(AppHost.settleUntil { OrderInfoState.order != null })
        return place
    }

    private fun type(activity: Activity, id: Int, text: String) {
        // Sets the text directly, with no key events and no focus change.
        activity.findViewById<EditText>(id).setText(text)
    }

    /** Fills the contact and address fields; the state is picked from the list the form offers. */
    private fun fillForm(place: PlaceOrderNewActivity, zip: String) {
        type(place, R.id.et_name, "Ada Lovelace")
        type(place, R.id.et_email, "ada@example.com")
        type(place, R.id.et_phone, "2125550123")
        type(place, R.id.et_address, "350 Fifth Avenue")
        type(place, R.id.et_address_city, "New York")
        type(place, R.id.et_address_zip, zip)
        place.findViewById<View>(R.id.et_address_state).performClick()
        // The state field opens a MaterialDialog. Its list is measured and laid out by hand, 20000
        // px tall, so the wanted row gets bound even though no frame is ever drawn.
        val states = (ShadowDialog.getLatestDialog() as MaterialDialog).recyclerView
        states.measure(0, 0)
        states.layout(0, 0, 1080, 20000)
        (0 until states.childCount).map { states.getChildAt(it) }.first { "New York" in texts(it) }.performClick()
        place.findViewById<CheckBox>(R.id.check_box_terms_and_conditions).isChecked = true
        // Gives the form time to react to the filled fields and the ticked terms before the next
        // step.
        AppHost.settle(1500)
    }

    /**
     * Collects text depth first. EditText is a TextView, so typed input is included; views that
     * are neither text nor groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Joins every text of the latest dialog, so one contains check covers the whole dialog. It
     * throws if no dialog has been shown.
     */
    private fun dialogText(): String = texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString(" | ")

    /** Taps the order button; the photos go up through the upload screen, which hands back to the form. */
    private fun placeOrder(place: PlaceOrderNewActivity) {
        place.findViewById<View>(R.id.button_pick_up).performClick()
        // The upload screen must be the next activity started after the tap.
        val upload = AppHost.nextActivity()!!
        // Marks the network as up on every poll, because the upload waits for it. Polls for up to
        // 30 s until the upload screen finishes itself.
        assertTrue(AppHost.settleUntil(30000) { AppHost.online(upload); upload.isFinishing })
        // The upload's result code and intent are passed back to the form by hand so the form can
        // continue.
        shadowOf(place).receiveResult(upload.intent, shadowOf(upload).resultCode, shadowOf(upload).resultIntent)
    }

    /** The order as the stand-in server stores it. */
    private fun stored(id: String): String = URL("${AppHost.server().baseUrl()}/api/v2/client/orders/$id").readText()

    private fun applyCoupon(place: PlaceOrderNewActivity, code: String) {
        place.findViewById<View>(R.id.btn_add_coupon).performClick()
        AppHost.settle(500)
        // Finds the sheet by its fragment tag; the cast fails if the sheet was never shown.
        val sheet = place.supportFragmentManager.findFragmentByTag("BottomSheetCoupon") as BottomSheetCoupon
        // onEditorAction submits the code the way the keyboard's action key would.
        sheet.requireView().findViewById<EditText>(R.id.text_input_edit_text_coupon).apply { setText(code); onEditorAction(0) }
        AppHost.settle(1500)
    }

    @Test
    fun couponChangesTheServersTotalAndAnUnknownOneShowsItsError() {
        val place = deliveryOrderForm()
        fillForm(place, "10118")
        val before = OrderInfoState.order!!
        // the server offers its shipping option and prices it in
        assertEquals(5.99, before.freight.toDouble(), 0.001)

        applyCoupon(place, "SAVE10")
        val priced = OrderInfoState.order!!
        assertEquals("SAVE10", priced.couponCode)
        // 10% off the prints, shipping added, then 8% tax: as the server computes, and as the screen shows
        val subtotal = before.subtotal.toDouble()
        // Worked example: with a subtotal of 20.00 the discount is 2.00, and the total is (20.00 −
        // 2.00 + 5.99) × 1.08 = 25.91. The tolerances allow for rounding to cents.
        assertEquals(subtotal * 0.1, priced.discount.toDouble(), 0.006)
        assertEquals((subtotal - priced.discount.toDouble() + 5.99) * 1.08, priced.total.toDouble(), 0.011)
        val shown = AppHost.texts(place)
        // Total and discount are matched as the same strings the order holds, so the screen must
        // show exactly those strings.
        assertTrue(shown.toString(), priced.total in shown && priced.discount in shown)

        applyCoupon(place, "NOPE")
        assertTrue(dialogText(), "The coupon code NOPE is not valid." in dialogText())
        // An unknown code must leave the last good total in place.
        assertEquals(priced.total, OrderInfoState.order!!.total)
    }

    @Test
    fun orderPaidByCardIsPlacedWithThePaymentAndAddress() {
        val place = deliveryOrderForm()
        fillForm(place, "10118")
        // a second address line typed, then cleared again
        type(place, R.id.et_address_line_two, "Apt 4")
        type(place, R.id.et_address_line_two, "")
        applyCoupon(place, "FIVEOFF")
        val priced = OrderInfoState.order!!
        // Set before placing, so the payment sheet reports success for this order.
        PaymentSheet.testResult = PaymentSheetResult.Completed
        placeOrder(place)
        val confirmation = AppHost.nextActivity(30000)!!
        assertTrue(confirmation is ConfirmationActivityKotlin)
        // The placed order reaches the confirmation screen as a serialized extra.
        val placed = confirmation.intent.getSerializableExtra("KEY_ORDER_V2") as V2Order
        AppHost.settle(500)
        assertTrue(AppHost.texts(confirmation).toString(), placed.id in AppHost.texts(confirmation).joinToString())
        // Polls the server until the order has moved on from awaiting_payment after the payment.
        assertTrue(AppHost.settleUntil { "awaiting_payment" !in stored(placed.id) })
        val order = JSONObject(stored(placed.id)).getJSONObject("data").getJSONObject("attributes")
        assertEquals("submitted", order.getString("status"))
        assertEquals("succeeded", order.getJSONObject("paymentIntent").getString("status"))
        // The total stored on the server must equal the string priced with FIVEOFF before placing.
        assertEquals(priced.total, order.getString("total"))
        assertEquals("FIVEOFF", order.getString("couponCode"))
        // optString returns an empty string for a missing key as well, so the empty second line
        // passes whether the field was sent empty or left out.
        assertEquals(listOf("350 Fifth Avenue", "", "New York", "NY", "10118", "US"),
            listOf("addressLine1", "addressLine2", "city", "state", "postCode", "country").map { order.optString(it) })
    }

    @Test
    fun declinedCardShowsTheErrorAndPlacesNoOrder() {
        val place = deliveryOrderForm()
        fillForm(place, "10118")
        placeOrder(place)
        // testResult is null here, cleared by the @After hook. The test waits for a shown dialog
        // that mentions the decline.
        assertTrue(AppHost.settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && "declined" in dialogText() })
        assertTrue(dialogText(), "Your card was declined." in dialogText())
        // After the upload screen nothing else was started, so no confirmation screen opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // the server holds the order only as awaiting its payment
        val created = JSONObject(stored(OrderInfoState.finalOrder!!.id)).getJSONObject("data").getJSONObject("attributes")
        assertEquals("awaiting_payment", created.getString("status"))
    }

    @Test
    fun emptyPostalCodeIsCaughtByTheForm() {
        val place = deliveryOrderForm()
        fillForm(place, "")
        // Taps the button directly instead of calling placeOrder, because validation stops the
        // form before any upload screen starts.
        place.findViewById<View>(R.id.button_pick_up).performClick()
        AppHost.settle(1000)
        val zip = place.findViewById<TextInputLayout>(R.id.til_address_zip)
        assertEquals(place.getString(R.string.error_invalid_zip_code), zip.error)
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun paymentMethodSheetOffersTheServicesMethodsAndCardOpensTheOrderForm() {
        // New Zealand's pickup service takes payment in store or by card
        AppHost.server().setDefaultCountry("NZ")
        val hub = cart(delivery = false)
        // Called directly on the first screen, and it shows the payment method sheet.
        hub.checkPaymentMethodAvailability()
        AppHost.settle(500)
        val sheet = hub.supportFragmentManager.findFragmentByTag("BottomSheetPaymentMethod") as BottomSheetPaymentMethod
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view_payment_methods)
        rows.measure(0, 0)
        // Laid out by hand so the rows get bound without a drawn frame.
        rows.layout(0, 0, 1080, 2000)
        val methods = (0 until rows.childCount).map { rows.getChildAt(it) }
        // Gives one list of texts per row, in list order: card first, pay in store second.
        assertEquals(listOf(listOf("Card"), listOf(hub.getString(R.string.pay_in_store))), methods.map { texts(it) })
        methods[0].findViewById<View>(R.id.constraintLayoutPaymentMethod).performClick()
        assertTrue(AppHost.nextActivity() is PlaceOrderNewActivity)
        AppHost.settle(1500) // the form's dry runs answer while its order stands
        assertTrue(PrinticularApplication.getPrinticularOrder().paymentConfig is StripeConfig)
        // Picking card sets both the order's payment config and the form's payment type.
        assertEquals(PaymentInfoState.PaymentType.STRIPE, PaymentInfoState.paymentType)
    }
}
