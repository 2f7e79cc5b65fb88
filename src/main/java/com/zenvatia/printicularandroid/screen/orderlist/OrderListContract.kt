/*
 * Defines how the order list screen and its presenter talk to each other. The presenter is
 * attached with subscribe and detached with unsubscribe. It fetches orders and pushes them to
 * View, which can also send the user back to login. ListView describes how one order row shows its
 * thumbnail, price, number, date, status icon and failure state.
 */
package com.zenvatia.printicularandroid.screen.orderlist

import androidx.annotation.StringRes
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.zenvatia.printicularandroid.core.BaseView
import java.util.Currency

interface OrderListContract {

    interface Presenter {

        fun subscribe(view: View)
        fun unsubscribe()

        fun getOrders()
        fun downloadOrders()
        fun getIndividualOrderDetails(order: V2Order)
    }

    interface View : BaseView {

        fun setSortOrder(sortOrder: String)
        fun getSortOrder(): String?

        fun loadOrderList(orders: List<V2Order>)
        fun refreshOrderList()

        fun showOrderList()
        fun hideOrderList()

        /**
         * The presenter passes an empty string here when the failure carries no message.
         */
        fun revertToLoginScreen(errorMessage: String)
    }

    interface ListView {

        fun setOnItemClickListener(onClickListener: android.view.View.OnClickListener)
        fun setThumbnail(url: String?)
        fun setPrice(price: Double, currency: Currency)
        fun setOrderNumber(orderNumber: String)
        fun setDateOfOrder(dateString: String)

        fun showBeingProcessedIcon()
        fun showDeliveryIcon()
        fun showFailedIcon()
        fun showPickUpIcon()

        fun setOrderStatus(@StringRes stringRes: Int)

        fun showFailedStatus()
        fun hideFailedStatus()
    }
}
