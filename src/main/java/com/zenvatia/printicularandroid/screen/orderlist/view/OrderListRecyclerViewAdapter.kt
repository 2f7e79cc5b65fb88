/*
 * Binds a list of printing orders to rows in a RecyclerView and keeps the list sorted by creation
 * time or by total price. The sortOrder string picks the ordering. The constructor and every later
 * sortOrderList call sort first, then hand the sorted list to postUpdateToOrderList, which diffs
 * it against the current list, replaces the list and notifies the adapter. onBindViewHolder turns
 * each order's raw string fields into calls on OrderListViewHolder. Tapping a row opens
 * OrderDetailsActivity with the order's id.
 */
package com.zenvatia.printicularandroid.screen.orderlist.view

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.V2Image
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderListItemBinding
import com.zenvatia.printicularandroid.screen.orderdetails.view.OrderDetailsActivity
import java.util.Currency
import org.joda.time.Instant

class OrderListRecyclerViewAdapter(private var orderList: List<V2Order>, var sortOrder: String) :
    RecyclerView.Adapter<OrderListViewHolder>() {

    /**
     * Sorts the list passed to the constructor so the first layout already follows sortOrder.
     */
    init {
        sortOrderList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderListViewHolder =
        OrderListViewHolder(
            ItemOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun getItemCount() = orderList.size

    override fun onBindViewHolder(holder: OrderListViewHolder, position: Int) {
        val order = orderList[position]
        // The first display id is preferred over the internal id, which is still what the details
        // screen receives.
        val orderNumber: String = order.displayOrderIds?.firstOrNull() ?: order.id

        // When the number is blank, neither the number text nor the click listener is set for this
        // row.
        if (orderNumber.isNotBlank()) {
            //Set order number
            holder.setOrderNumber(orderNumber)

            //Open order details on click
            holder.setOnItemClickListener { v ->
                val intent = Intent(holder.itemView.context, OrderDetailsActivity::class.java)
                intent.putExtra("order_id", order.id)
                holder.itemView.context.startActivity(intent)
            }
        }

        //Set price
        if (!order.total.isNullOrBlank()) {
            // A missing currency code falls back to USD.
            holder.setPrice(
                order.total?.toDouble() ?: 0.0,
                Currency.getInstance(order.currency ?: "USD")
            )
        }

        //Set date
        if (!order.createdAt.isNullOrBlank()) {
            holder.setDateOfOrder(order.createdAt ?: "")
        }

        //Set thumbnail image
        val thumbnail: String = when {
            order.thumbnail != null -> order.thumbnail.url
            order.singleLineItems != null && order.singleLineItems.size > 0 -> order.singleLineItems.firstOrNull()?.originalImage?.url
            else -> null
        } ?: ""

        holder.setThumbnail(thumbnail)

        val isPickup = order.fulfillmentType?.lowercase() == "pickup"
        // Status matching ignores case, and "abandoned" shows the same cancelled text as
        // "cancelled". Any other value, including null, counts as in progress.
        when (order.status?.lowercase()) {
            "completed" -> {
                holder.setOrderStatus(R.string.complete)
                if (isPickup) {
                    holder.showPickUpIcon()
                } else {
                    holder.showDeliveryIcon()
                }
                holder.hideFailedStatus()
            }
            "failed" -> {
                holder.setOrderStatus(R.string.failed)
                holder.showFailedIcon()
                holder.showFailedStatus()
            }
            "abandoned" -> {
                holder.setOrderStatus(R.string.cancelled)
                holder.showFailedIcon()
                holder.showFailedStatus()
            }
            "cancelled" -> {
                holder.setOrderStatus(R.string.cancelled)
                holder.showFailedIcon()
                holder.showFailedStatus()
            }
            else -> {
                holder.setOrderStatus(R.string.in_progress)
                holder.showBeingProcessedIcon()
                holder.hideFailedStatus()
            }
        }
    }

    /**
     * Replaces the backing list with newOrderList and tells the adapter what changed, using moves
     * detection (the true argument) so reordered orders can be dispatched as moves.
     */
    private fun postUpdateToOrderList(newOrderList: List<V2Order>) {
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

            override fun getOldListSize() = orderList.size

            override fun getNewListSize() = newOrderList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                orderList[oldItemPosition].id == newOrderList[newItemPosition].id

            // Totals are compared as numbers, so "10" and "10.00" match, and the thumbnail is
            // judged by the id of the first line item's original image.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = orderList[oldItemPosition]
                val newItem = newOrderList[newItemPosition]
                val oldItemThumbnail: V2Image? = oldItem.singleLineItems?.firstOrNull()?.originalImage
                val newItemThumbnail: V2Image? = newItem.singleLineItems?.firstOrNull()?.originalImage

                return oldItem.total?.toDoubleOrNull() == newItem.total?.toDoubleOrNull()
                        && (oldItem.singleLineItems?.size ?: 0) == (newItem.singleLineItems?.size ?: 0)
                        && oldItem.id == newItem.id
                        && oldItemThumbnail?.id == newItemThumbnail?.id
            }
        }, true)

        orderList = newOrderList
        diffResult.dispatchUpdatesTo(this)
        notifyDataSetChanged()
    }

    /**
     * Sorts newOrderList, or the current list if none is given, by the current sortOrder and then
     * posts the result.
     */
    fun sortOrderList(newOrderList: List<V2Order>? = null) {
        val orders = newOrderList ?: orderList

        postUpdateToOrderList(orders.sortedWith(Comparator { order, otherOrder ->
            val thisInstant = order?.createdAt?.takeIf { it.isNotBlank() }?.let { Instant.parse(it) } ?: Instant(0L)
            val otherInstant = otherOrder?.createdAt?.takeIf { it.isNotBlank() }?.let { Instant.parse(it) } ?: Instant(0L)

            // "Newest" and "Oldest" sort by time. Every other value sorts by price, ascending for
            // "Price Lowest" and descending for anything else.
            when (sortOrder) {
                "Newest", "Oldest" -> when {
                    // Under "Newest", an earlier order returns 1 and so moves after a later one,
                    // which puts the most recent first.
                    thisInstant.isBefore(otherInstant) -> if (sortOrder == "Newest") 1 else -1
                    thisInstant.isEqual(otherInstant) -> 0
                    else -> if (sortOrder == "Newest") -1 else 1
                }
                else -> when {
                    // A missing or unparsable total counts as 0.0. For example, with "Price
                    // Lowest" and totals 5.00 and 12.50, the comparator returns -1, so 5.00 comes
                    // first.
                    order.total?.toDoubleOrNull() ?: 0.0 > otherOrder.total?.toDoubleOrNull() ?: 0.0 -> {
                        if (sortOrder == "Price Lowest") 1 else -1
                    }
                    order.total?.toDoubleOrNull() ?: 0.0 == otherOrder.total?.toDoubleOrNull() ?: 0.0 -> 0
                    else -> if (sortOrder == "Price Lowest") -1 else 1
                }
            }
        }))
    }

}
