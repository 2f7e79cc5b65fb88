package com.zenvatia.printicularandroid.screen.vieworders

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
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
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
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

/** A logged-in user's orders from the server: listed, one opened with its lines, and reordered (issue 13). */
@RunWith(RobolectricTestRunner::class)
class ViewOrdersTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)

    private fun <T> call(block: (PrinticularCallback<T>) -> Unit): T {
        var result: T? = null
        block(object : PrinticularCallback<T> {
            override fun onSuccess(data: T) { result = data }
            override fun onFailure(error: PrinticularSdkError) { throw AssertionError(error.msg) }
        })
        assertTrue("no answer", AppHost.settleUntil { result != null })
        return result!!
    }

    /** The app started to the hub of the server's country, an account logged in, two pickup orders placed with its email. */
    private fun twoPlacedOrders(email: String): List<V2Order> {
        AppHost.launch(AppHost.launcherIntent())
        AppHost.nextActivity()
        val order = PrinticularApplication.getPrinticularOrder()
        assertTrue(AppHost.settleUntil { order.client != null })
        val accounts = UserAccountSdk.getInstance(prefs())
        call<AccountRegistrationResponse> { accounts.register(email, it) }
        val verified = call<AccountVerifyCodeResponse> { accounts.verifyCode(AppHost.server().lastCodeFor(email), email, true, it) }
        call<ClientUser> { accounts.registerConfirm(verified.token, "secret-1", it) }
        assertTrue(accounts.isLoggedIn)

        val sdk = PrinticularSDK.shared(prefs())
        val pickup = order.selectedRegion.defaultPickupPrintService!!.printService as V2PrintService
        val store = call<Array<V2Store>> { sdk.getV2Stores(40.75, -73.99, pickup, "5", listOf((order.client as V2Client).id), it) }.first()
        val products = pickup.products!!.map { it.id }
        return listOf(products[0] to 2, products[1] to 3).map { (product, quantity) ->
            val line = V2LineItem().apply {
                setProduct(V2Product().apply { setId(product) })
                setQuantity(quantity)
                images = V2LineItemImageHolder().apply {
                    originals = listOf(V2LineItemImage().apply { name = "p.jpg"; url = AppHost.server().baseUrl() + "/static/p.jpg" })
                }
            }
            call<V2Order> {
                sdk.postV2Order(false, "Ann", "Lee", "2125550100", email, null, null, null, null, "US", null, "Printicular",
                    "20.7.1", "USD", pickup, "America/New_York", store, null, null, listOf(line), it, null, null, null, false)
            }
        }
    }

    @Test
    fun placedOrdersAreListedOpenedAndReordered() {
        val placed = twoPlacedOrders("orders@example.com")
        val list = AppHost.launch(Intent(app, ViewOrdersActivity::class.java))
        val rows = placed.map { listOf(app.getString(R.string.order_list_number, it.displayOrderIds.first()), "$" + it.total) }
        assertTrue(AppHost.settleUntil { AppHost.texts(list).containsAll(rows.flatten()) })

        // the newest order comes first; a tap opens it
        list.findViewById<RecyclerView>(R.id.recycler_order_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = AppHost.nextActivity() as OrderDetailsActivity
        val newest = placed.last()
        val line = newest.singleLineItems.single()
        val shown = app.getString(R.string.quantity_product_format, line.quantity, line.product!!.name)
        val reorder = details.findViewById<Button>(R.id.button_re_order)
        assertTrue(AppHost.settleUntil { shown in AppHost.texts(details) && reorder.visibility == View.VISIBLE })
        assertTrue(AppHost.texts(details).toString(), "$" + newest.total in AppHost.texts(details))

        // reorder puts the order's lines back in the cart and opens the order form
        reorder.performClick()
        val form = AppHost.nextActivity()
        assertTrue(form.toString(), form is PlaceOrderNewActivity)
        val cart = PrinticularApplication.getPrinticularOrder().allV2LineItems.map { it.product?.id to it.quantity }
        assertEquals(listOf(line.product!!.id to line.quantity), cart)
    }

    @Test
    fun loggedOutUserIsSentToLogin() {
        UserAccountSdk.getInstance(prefs()).logout()
        val list = AppHost.launch(Intent(app, ViewOrdersActivity::class.java))
        assertTrue(list.isFinishing)
        assertTrue(AppHost.nextActivity() is LoginActivity)
    }
}
