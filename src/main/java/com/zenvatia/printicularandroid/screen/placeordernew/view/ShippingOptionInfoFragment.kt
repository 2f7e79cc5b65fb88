/*
 * Shows the shipping methods available for the current order as a grid of choices and, below it,
 * the order's line items priced by the list presenter. onCreateView builds the presenters, binds
 * the views, restores shipping choices from the application-wide order and only then subscribes
 * the presenter, which drives the view through methods such as updateViews. Available and selected
 * methods live in ShippingOptionInfoState, which this class reads and writes, while a tap on a
 * method also writes the order returned by PrinticularApplication.getPrinticularOrder().
 * initPresenter must run before initView, because the line item adapter is built from
 * listPresenter.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.Order
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.databinding.FragmentShippingOptionInfoBinding
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.ShippingOptionInfoPresenter
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.ShippingOptionOrderItemListPresenter
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShippingOptionInfoFragment : BaseFragment(), PlaceOrderNewContract.ShippingOptionInfoView {

    private lateinit var presenter: PlaceOrderNewContract.ShippingOptionPresenter

    private lateinit var binding: FragmentShippingOptionInfoBinding
    private lateinit var titleTextView: TextView
    private lateinit var shippingOptionsRecyclerView: RecyclerView
    private lateinit var placeHolderTextView: TextView
    private lateinit var lineItemRecyclerView: RecyclerView
    /**
     * Holds the line item adapter; the shipping grid's adapter is kept on
     * shippingOptionsRecyclerView itself.
     */
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    private lateinit var listPresenter: PlaceOrderNewContract.LineItemListPresenter

    /**
     * Every call in this class passes false: on each resume and after each shipping method tap.
     */
    override var orderChangingEventOccurredListener: ((refresh: Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShippingOptionInfoBinding.inflate(layoutInflater, container, false)

        initPresenter()
        initView()
        restoreUserInformation()
        // Subscribing after restoreUserInformation means presenter callbacks see the restored
        // ShippingOptionInfoState.
        presenter.subscribe(view = this)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(view = this)
        // Lets the host recompute order-dependent content each time the screen returns to the
        // foreground.
        orderChangingEventOccurredListener?.invoke(false)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the subscribe in onResume so callbacks stop while the fragment is paused.
        presenter.unsubscribe()
    }

    private fun initView() {
        titleTextView = binding.textViewDeliveryOptions
        shippingOptionsRecyclerView = binding.recyclerViewShippingMethods
        placeHolderTextView = binding.textViewDeliveryOptionsPlaceholder
        lineItemRecyclerView = binding.rvOrderItem
        initLineItemAdapter()
    }

    private fun initPresenter() {
        // With no attached context neither presenter is assigned, so later accesses to them would
        // fail.
        context?.let { safeContext ->
            val printicularOrder = PrinticularApplication.getPrinticularOrder()
            presenter = ShippingOptionInfoPresenter()
            val currentCountry = GeneralUtils.getCurrentCountry(safeContext)
            val currencySettings = GeneralUtils.getCurrencySettings(safeContext)

            // Evaluated before restoreUserInformation, so it sees whatever ShippingOptionInfoState
            // held before this fragment restored it.
            val hasValidShippingOption = PrintServiceUtils.isShippingOptionEnabled(
                context = context,
                order = printicularOrder,
                availablePrintServiceShippingMethods = ShippingOptionInfoState.availableShippingMethods
            )

            listPresenter = ShippingOptionOrderItemListPresenter(
                printicularOrder, null, currentCountry,
                currencySettings, hasValidShippingOption
            )
        }
    }

    override fun restoreUserInformation() {
        val printicularOrder = PrinticularApplication.getPrinticularOrder()

        // Only an order that already has a shipping method overwrites the shared state; otherwise
        // the state is left as it was.
        printicularOrder.shippingMethod?.let {
            ShippingOptionInfoState.selectedShippingMethod = it
            // Sorted by sortOrder from highest to lowest, e.g. methods with sortOrder 1, 3, 2
            // appear as 3, 2, 1.
            ShippingOptionInfoState.availableShippingMethods = printicularOrder.availableShippingMethods.sortedByDescending { method -> method.sortOrder }
            updateShippingOptionDisplay()
        }
    }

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

    /**
     * Picks placeholder, hidden list or grid from the shared list of available methods, reusing
     * the grid's layout manager and adapter where possible.
     */
    override fun updateShippingOptionDisplay() {
        val shippingMethods = ShippingOptionInfoState.availableShippingMethods

        // A null list means no methods are known yet, so the placeholder replaces the grid.
        if (shippingMethods == null) {
            showShippingOptionsPlaceholder()
            hideShippingOptionsRecyclerView()
            return
        }

        // No grid for zero or one option; two columns for an even count, three otherwise
        val spanCount = when {
            // Example: 1 method gives 0 and hides the grid, 4 methods give 2 columns, 5 methods
            // give 3 columns.
            shippingMethods.isNullOrEmpty() -> 0
            shippingMethods.size == 1 -> 0
            shippingMethods.size % 2 == 0 -> 2
            else -> 3
        }

        // Placeholder visibility is left unchanged here, so an empty or single-method list shows
        // neither view.
        if (spanCount == 0) {
            hideShippingOptionsRecyclerView()
            return
        }

        context?.let { safeContext ->

            with(shippingOptionsRecyclerView) {

                layoutManager?.let {
                    // A new manager is only made when the column count changed; a manager that is
                    // not a grid is kept as is.
                    if (it is GridLayoutManager && it.spanCount != spanCount) {
                        layoutManager = GridLayoutManager(safeContext, spanCount)
                    }
                } ?: run {
                    layoutManager = GridLayoutManager(safeContext, spanCount)
                }

                // An existing adapter only gets the new method list; its selected method stays the
                // one it was created with.
                adapter?.also { adapter ->
                    (adapter as? ShippingOptionAdapter)?.printServiceShippingMethods =
                        ShippingOptionInfoState.availableShippingMethods.orEmpty()
                    adapter.notifyDataSetChanged()
                } ?: run {
                    // The first call creates the adapter with the current selection and the
                    // currency from the device settings.
                    adapter = ShippingOptionAdapter(
                        shippingMethods,
                        selectedShippingMethod = ShippingOptionInfoState.selectedShippingMethod,
                        currency = GeneralUtils.getCurrencySettings(safeContext).currency,
                        onClick = {
                            ShippingOptionInfoState.selectedShippingMethod = it
                            val printicularOrder = PrinticularApplication.getPrinticularOrder()
                            printicularOrder.shippingMethod = it
                            orderChangingEventOccurredListener?.invoke(false)
                        }
                    )
                }
            }

            // Reached only when a context is attached and there are at least two methods.
            showShippingOptionsRecyclerView()
            hideShippingOptionsPlaceholder()
        }
    }

    override fun setOrderChangingEventListener(unit: (refresh: Boolean) -> Unit) {
        orderChangingEventOccurredListener = unit
    }

    override fun updateViews(showErrors: Boolean) {
        // Runs on the main dispatcher because it touches views.
        launch(Dispatchers.Main) {
            val printicularOrder = PrinticularApplication.getPrinticularOrder()

            val hasValidShippingOption = PrintServiceUtils.isShippingOptionEnabled(
                context = context,
                order = printicularOrder,
                availablePrintServiceShippingMethods = ShippingOptionInfoState.availableShippingMethods
            )

            // When no shipping option is valid the grid is hidden and the placeholder is left
            // untouched.
            if (hasValidShippingOption) {
                updateShippingOptionDisplay()
                // Line item prices are refreshed only once OrderInfoState holds an order.
                OrderInfoState.order?.let {
                    setOrderInformation(
                        order = it,
                        printServiceShippingMethod = ShippingOptionInfoState.selectedShippingMethod
                    )
                }
            } else {
                hideShippingOptionsRecyclerView()
            }
        }
    }

    /**
     * Starts with no rows; the adapter gets its content through listPresenter, which
     * setOrderInformation later updates.
     */
    override fun initLineItemAdapter() {
        adapter = LineItemAdapter(
            emptyList(),
            listPresenter
        )
        lineItemRecyclerView.adapter = adapter
    }

    override fun setOrderInformation(order: Order, printServiceShippingMethod: PrintServiceShippingMethod?) {
        launch(Dispatchers.Main) {
            // A null method list is reported as a count of 0.
            listPresenter.setPrintServiceShippingMethod(printServiceShippingMethod, ShippingOptionInfoState.availableShippingMethods?.size ?: 0)
            listPresenter.setOrderValue(order)
            // Redraws the line item list after the presenter has taken the new order and shipping
            // method.
            lineItemRecyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
