/*
 * Places orders through the SDK straight against the server, logs in an account for the same
 * email, then exercises the order list, the order details screen and reorder. placeOrder and
 * startAndLogIn both work from one preferences file. The reorder tests read the cart back from the
 * shared PrinticularOrder once the order form has had time to settle. A product switched off on
 * the server is switched back on in a finally block.
 */
package com.zenvatia.printicularandroid.screen.vieworders

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.V2LineItemImage
import com.galvaren.printicularsdk.model.jsonapi.V2LineItemImageHolder
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2PrintService
import com.galvaren.printicularsdk.model.jsonapi.V2Product
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.host.AppHost.call
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.orderdetails.view.BottomSheetUnavailableLineItems
import com.zenvatia.printicularandroid.screen.orderdetails.view.OrderDetailsActivity
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A logged-in user's orders from the server: listed, one opened with its lines, and reordered. */
@RunWith(RobolectricTestRunner::class)
class ViewOrdersTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /**
     * A getter, so each use reads the application current at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)

    /**
     * prefs() is passed to both PrinticularSDK and UserAccountSdk, so both work from one
     * preferences file.
     */
    private fun sdk() = PrinticularSDK.shared(prefs())

    /** A store-pickup order placed with the SDK as the order form places it: (product position, quantity) lines. */
    private fun placeOrder(email: String, vararg lines: Pair<Int, Int>): V2Order {
        // Each call wraps one SDK request: the lambda gets the callback as it, and call yields the
        // typed result.
        val client = call<V2Client> { sdk().getClientByCountry(null, null, null, it) }
        val pickup = client.defaultRegion!!.defaultPickupPrintService!!.printService as V2PrintService
        // The first store the server lists for the pickup service and this client at the given
        // point.
        val store = call<Array<V2Store>> { sdk().getV2Stores(40.75, -73.99, pickup, "5", listOf(client.id), it) }.first()
        // Each (position, quantity) pair becomes a line for the pickup service's product at that
        // index; for example, 1 to 3 orders three of its second product. Every line carries one
        // original image served by the server itself.
        val items = lines.map { (position, quantity) ->
            V2LineItem().apply {
                setProduct(V2Product().apply { setId(pickup.products!![position].id) })
                setQuantity(quantity)
                images = V2LineItemImageHolder().apply {
                    originals = listOf(V2LineItemImage().apply { name = "p.jpg"; url = AppHost.server().baseUrl() + "/static/p.jpg" })
                }
            }
        }
        // Posted in USD for pickup at the chosen store. The order the server returns is what the
        // tests compare the screens against.
        return call {
            sdk().postV2Order(false, "Ann", "Lee", "2125550100", email, null, null, null, null, "US", null, "Printicular",
                "20.7.1", "USD", pickup, "America/New_York", store, null, null, items, it, null, null, null, false)
        }
    }

    /** The app started to the hub of the server's country and an account for [email] logged in. */
    private fun startAndLogIn(email: String) {
        AppHost.launch(AppHost.launcherIntent())
        AppHost.nextActivity()
        assertTrue(AppHost.settleUntil { PrinticularApplication.getPrinticularOrder().client != null })
        val accounts = UserAccountSdk.getInstance(prefs())
        call<AccountRegistrationResponse> { accounts.register(email, it) }
        // The code comes from AppHost.server().lastCodeFor. The verified token then sets the
        // password in registerConfirm, which completes the login checked below.
        val verified = call<AccountVerifyCodeResponse> { accounts.verifyCode(AppHost.server().lastCodeFor(email), email, true, it) }
        call<ClientUser> { accounts.registerConfirm(verified.token, "secret-1", it) }
        assertTrue(accounts.isLoggedIn)
    }

    @Test
    fun placedOrdersAreListedOpenedAndReordered() {
        // Two orders for one account: the first is two of product 0, the second three of product
        // 1.
        val placed = listOf(placeOrder("orders@example.com", 0 to 2), placeOrder("orders@example.com", 1 to 3))
        startAndLogIn("orders@example.com")
        val list = AppHost.launch(Intent(app, ViewOrdersActivity::class.java))
        // Each row must show the order number, the dollar total and the in-progress label: six
        // strings in all for the two orders.
        val rows = placed.map { listOf(app.getString(R.string.order_list_number, it.displayOrderIds.first()), "$" + it.total, app.getString(R.string.in_progress)) }
        assertTrue(AppHost.settleUntil { AppHost.texts(list).containsAll(rows.flatten()) })

        // the newest order comes first; a tap opens it
        list.findViewById<RecyclerView>(R.id.recycler_order_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = AppHost.nextActivity() as OrderDetailsActivity
        val newest = placed.last()
        val line = newest.singleLineItems.single()
        val shown = app.getString(R.string.quantity_product_format, line.quantity, line.product!!.name)
        val reorder = details.findViewById<Button>(R.id.button_re_order)
        // Both the line text and a visible reorder button are waited for before the button is
        // used.
        assertTrue(AppHost.settleUntil { shown in AppHost.texts(details) && reorder.visibility == View.VISIBLE })
        // its total and the store it is picked up from
        assertTrue(AppHost.texts(details).toString(), AppHost.texts(details).containsAll(listOf("$" + newest.total, newest.store.name)))

        // reorder puts the order's lines back in the cart and opens the order form
        reorder.performClick()
        val form = AppHost.nextActivity()
        assertTrue(form.toString(), form is PlaceOrderNewActivity)
        AppHost.settle(1500) // the form's dry runs answer while its order stands
        // The cart must hold just that line: the product's id with quantity 3.
        assertEquals(listOf(line.product!!.id to line.quantity), cart())
    }

    /**
     * Every line in the shared order as a (product id, quantity) pair, so a cart compares as a
     * plain list.
     */
    private fun cart() = PrinticularApplication.getPrinticularOrder().allV2LineItems.map { it.product?.id to it.quantity }

    @Test
    fun reorderWithAProductNoLongerOfferedListsItThenOrdersTheRest() {
        val placed = placeOrder("gone@example.com", 0 to 1, 1 to 2)
        // The two lines are destructured in order: position 0 is kept, position 1 is switched off
        // on the server.
        val (kept, gone) = placed.singleLineItems.map { it.product!! }
        AppHost.server().setOffered(gone.id, false)
        // The finally block switches the product back on even if an assertion fails, since the
        // server outlives this test.
        try {
            startAndLogIn("gone@example.com")
            val intent = Intent(app, OrderDetailsActivity::class.java).putExtra(OrderDetailsActivity.ORDER_ID, placed.id)
            val details = AppHost.launch(intent) as OrderDetailsActivity
            val reorder = details.findViewById<Button>(R.id.button_re_order)
            assertTrue(AppHost.settleUntil { reorder.visibility == View.VISIBLE })
            reorder.performClick()
            val sheet = { details.supportFragmentManager.findFragmentByTag(BottomSheetUnavailableLineItems.TAG)?.view }
            // Waits up to 5 seconds. The lambda looks the sheet up afresh each time, so a sheet
            // added later is found.
            assertTrue(AppHost.settleUntil(5000) { sheet()?.let { view -> sheetTexts(view).any { gone.name!! in it } } == true })
            // The sheet must list only what cannot be reordered.
            assertTrue(sheetTexts(sheet()!!).none { kept.name!! in it })
            sheet()!!.findViewById<Button>(R.id.buttonPositive).performClick()
            assertTrue(AppHost.nextActivity() is PlaceOrderNewActivity)
            AppHost.settle(1500) // the form's dry runs answer while its order stands
            // Only the kept line, quantity 1, reaches the cart.
            assertEquals(listOf(kept.id to 1), cart())
        } finally {
            AppHost.server().setOffered(gone.id, true)
        }
    }

    /**
     * Collects the text of every TextView under view, depth first. Buttons are TextViews, so their
     * labels are included.
     */
    private fun sheetTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { sheetTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun loggedOutUserIsSentToLogin() {
        // With no account logged in, the list screen finishes at once and the login screen starts.
        UserAccountSdk.getInstance(prefs()).logout()
        val list = AppHost.launch(Intent(app, ViewOrdersActivity::class.java))
        assertTrue(list.isFinishing)
        assertTrue(AppHost.nextActivity() is LoginActivity)
    }
}
