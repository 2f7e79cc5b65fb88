/*
 * Shows an order's shipping choices inside one list row, either as a grid of selectable options or
 * as placeholder text. Shipping data is read from the shared ShippingOptionInfoState rather than
 * passed in, so restoreUserInformation fills that state from a saved order before it calls
 * updateShippingOptionDisplay. The nested list's layout manager and adapter are created on first
 * use and reused on later updates. Taps on an option are passed out through onOptionSelected.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption
import com.zenvatia.printicularandroid.databinding.ItemShippingOptionInfoBinding
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.view.ShippingOptionAdapter

class ShippingOptionViewHolder(
    binding: ItemShippingOptionInfoBinding,
    val onOptionSelected: (IShippingOption) -> Unit
) : RecyclerView.ViewHolder(binding.root), PlaceOrderNewContract.ShippingOptionInfoViewHolder {

    private val shippingOptionsRecyclerView = binding.recyclerViewShippingMethods
    private val placeHolderTextView = binding.textViewDeliveryOptionsPlaceholder


    override fun showShippingOptionsPlaceholder() {
        placeHolderTextView.visibility = View.VISIBLE
    }

    override fun showShippingOptionsRecyclerView() {
        shippingOptionsRecyclerView.visibility = View.VISIBLE
    }

    override fun hideShippingOptionsPlaceholder() {
        placeHolderTextView.visibility = View.GONE
    }

    override fun hideShippingOptionsRecyclerView() {
        shippingOptionsRecyclerView.visibility = View.GONE
    }

    override fun updateShippingOptionDisplay(currency: String) {
        //Get the available shipping methods
        val shippingOptionsAvailable = ShippingOptionInfoState.availableShippingMethods

        //If no value to show display placeholder and exit
        if (shippingOptionsAvailable == null) {
            showShippingOptionsPlaceholder()
            hideShippingOptionsRecyclerView()

            return
        }
        //No grid for zero or one option, otherwise two columns for an even count and three for an odd count
        val desiredSpanCount = when {
            // Worked case: 1 option gives 0 and hides the grid, 3 options give 3 columns, 4
            // options give 2 columns.
            shippingOptionsAvailable.isEmpty() || shippingOptionsAvailable.size == 1 -> 0
            shippingOptionsAvailable.size % 2 != 0 -> 3
            else -> 2
        }

        // Only the grid is hidden here. The placeholder keeps whatever visibility it had before.
        if (desiredSpanCount == 0) {
            hideShippingOptionsRecyclerView()
            return
        }

        val context = itemView.context ?: return

        val layoutManager = shippingOptionsRecyclerView.layoutManager
        // A missing manager is created, and a grid whose column count differs is replaced. Any
        // other existing manager is kept as it is.
        if (layoutManager == null || (layoutManager is GridLayoutManager && layoutManager.spanCount != desiredSpanCount)) {
            shippingOptionsRecyclerView.layoutManager = GridLayoutManager(context, desiredSpanCount)
        }

        // The adapter gets the selected method only when it is first built. Later updates swap in
        // the list from the shared state and redraw all items.
        if (shippingOptionsRecyclerView.adapter == null) {
            shippingOptionsRecyclerView.adapter =
                ShippingOptionAdapter(shippingOptionsAvailable, ShippingOptionInfoState.selectedShippingMethod, currency) {
                    onOptionSelected(it)
                }
        } else {
            (shippingOptionsRecyclerView.adapter as? ShippingOptionAdapter)?.apply {
                // Reads the shared state again rather than the local copy, and falls back to an
                // empty list if it is null.
                printServiceShippingMethods = (ShippingOptionInfoState.availableShippingMethods
                    ?: emptyList())
            }
            shippingOptionsRecyclerView.adapter?.notifyDataSetChanged()
        }
        showShippingOptionsRecyclerView()
        hideShippingOptionsPlaceholder()
    }


    /**
     * Does nothing unless the order already has a shipping method, so an order without one leaves
     * the shared state and the display unchanged.
     */
    override fun restoreUserInformation(order: PrinticularOrder, currency: String) {
        //Restore shipping method info if it exists.
        if (order.shippingMethod != null) {
            ShippingOptionInfoState.selectedShippingMethod = order.shippingMethod
            ShippingOptionInfoState.availableShippingMethods =
                order.availableShippingMethods.sortedByDescending { it.sortOrder ?: 0 }
            updateShippingOptionDisplay(currency)
        }
    }
}
