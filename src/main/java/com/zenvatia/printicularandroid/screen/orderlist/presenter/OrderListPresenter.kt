/*
 * Loads the signed-in user's orders through UserAccountSdk and pushes them to the subscribed view.
 * getOrders uses the orders cached on the SDK and falls back to downloadOrders, which fetches the
 * account and then reads sdk.orders again. Any order whose first line item has no image URL gets
 * its details fetched by getIndividualOrderDetails, after which the cached list is loaded into the
 * view again. Every callback writes through view?, so results that arrive after unsubscribe are
 * dropped. Failures show an error and return to login when the SDK reports the user is logged out.
 */
package com.zenvatia.printicularandroid.screen.orderlist.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.screen.orderlist.OrderListContract

class OrderListPresenter(private val sdk: UserAccountSdk) : OrderListContract.Presenter {

    private var view: OrderListContract.View? = null

    override fun subscribe(view: OrderListContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun getOrders() {

        val orders = sdk.orders

        if (orders != null && !orders.isEmpty()) {
            view?.loadOrderList(orders)
            // Orders without a thumbnail URL need their full details fetched
            for (order in orders) {
                if (order.singleLineItems?.firstOrNull()?.originalImage?.url.isNullOrBlank()) {
                    getIndividualOrderDetails(order)
                }
            }
        } else {
            // A null or empty cached list triggers a full account download instead.
            downloadOrders()
        }

    }

    override fun downloadOrders() {

        val callback = object : PrinticularCallback<ClientUser> {
            override fun onSuccess(clientUser: ClientUser?) {
                val orders = sdk.orders

                // An empty list after a successful download is left as it is and nothing is
                // retried, so this path never calls downloadOrders again.
                if (orders != null && !orders.isEmpty()) {
                    view?.loadOrderList(orders)
                    for (order in orders) {
                        if (order.singleLineItems.firstOrNull()?.originalImage?.url.isNullOrBlank()) {
                            getIndividualOrderDetails(order)
                        }
                    }
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)

                if (!sdk.isLoggedIn) {
                    view?.revertToLoginScreen(error?.message ?: "")
                }
            }
        }

        sdk.getAccount(callback)
    }

    override fun getIndividualOrderDetails(order: V2Order) {
        sdk.getV2Order(order.id, object : PrinticularCallback<V2Order> {
            override fun onSuccess(order: V2Order?) {
                // The returned order is not passed on; the whole list from sdk.orders is loaded
                // again, once for each order fetched.
                if (order != null) {
                    val orders = sdk.orders
                    if (orders != null) {
                        view?.loadOrderList(orders)
                    }
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)

                if (!sdk.isLoggedIn) {
                    view?.revertToLoginScreen(error?.message ?: "")
                }
            }
        })
    }
}
