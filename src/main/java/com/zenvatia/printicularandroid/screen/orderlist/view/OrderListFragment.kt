/*
 * Displays the signed-in user's orders in a list backed by an MVP presenter that runs on the
 * fragment's own coroutine scope. The presenter is built from the shared-preferences-backed
 * account SDK and subscribed when the view is created and again on every resume. Each resume
 * fetches orders, and a swipe triggers a download. The presenter answers through the View
 * callbacks, which switch to the main dispatcher before touching views. An empty result swaps the
 * list for a no-orders panel whose button logs an analytics event and returns to the activity's
 * first screen.
 */
package com.zenvatia.printicularandroid.screen.orderlist.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.databinding.FragmentOrderListBinding
import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.orderlist.OrderListContract
import com.zenvatia.printicularandroid.screen.orderlist.presenter.OrderListPresenter
import com.zenvatia.printicularandroid.util.ErrorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the user's orders with pull-to-refresh and sorting.
 */
class OrderListFragment : Fragment(), BaseView, BaseCoroutine,
    OrderListContract.View {

    /**
     * Assigned only by initPresenter, so any presenter call before it, or after it returned early,
     * throws for an uninitialized lateinit.
     */
    private lateinit var presenter: OrderListContract.Presenter

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var noItemsView: View

    private var adapter: OrderListRecyclerViewAdapter? = null
    /**
     * Holds the sort key even before an adapter exists, so the adapter created on the first
     * non-empty load starts with the user's last choice.
     */
    private var sortOrder: String = NEWEST

    private lateinit var buttonNoOrders: Button

    /**
     * Sort keys passed between presenter, fragment and adapter as plain strings, so their spelling
     * must match wherever they are compared.
     */
    companion object {
        const val NEWEST = "Newest"
        const val OLDEST = "Oldest"
        const val PRICE_HIGHEST = "Price Highest"
        const val PRICE_LOWEST = "Price Lowest"
    }

    private var binding: FragmentOrderListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This local binding shadows the field of the same name and is handed directly to
        // initView.
        val binding = FragmentOrderListBinding.inflate(layoutInflater, container, false)
        initView(binding)
        initPresenter()
        presenter.subscribe(this)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Subscribes again on each resume as well as in onCreateView, so the presenter is attached
        // before getOrders reports back.
        presenter.subscribe(this)

        launch {
            presenter.getOrders()
        }
    }

    override fun onDestroy() {
        presenter.unsubscribe()

        super.onDestroy()
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    fun initView(binding: FragmentOrderListBinding) {
        refreshLayout = binding.swipeToRefreshLayout
        recyclerView = binding.recyclerOrderList
        noItemsView = binding.layoutNoOrders.root

        buttonNoOrders = binding.layoutNoOrders.buttonNoOrder

        // With no PrinticularApplication the event is skipped, and with a host other than
        // BaseActivityKotlin the tap does nothing.
        buttonNoOrders.setOnClickListener {
            (activity?.application as? PrinticularApplication)?.analyticsTracker?.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_home_button",
                null,
                null
            )
            (activity as? BaseActivityKotlin)?.launchFirstScreen()
        }

        refreshLayout.setOnRefreshListener { refreshOrderList() }

        // Clears any progress dialog the host activity may still be showing when the list is first
        // built.
        hideLoading()
    }

    fun initPresenter() {
        // Without an attached activity this returns before assigning the presenter, and the
        // subscribe that follows in onCreateView would then fail.
        val auth =
            UserAccountSdk.getInstance(activity?.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE) ?: return)
        presenter = OrderListPresenter(auth)
    }

    override fun showLoading(apiCall: ApiCallName?) {
        (activity as? BaseActivityKotlin)?.showProgressDialog(apiCall)
    }

    override fun hideLoading() {
        (activity as? BaseActivityKotlin)?.dismissDialog()
    }

    override fun showErrorMessage(message: String?) {
        // Forced onto Main because the snackbar and refresh spinner are views and the presenter
        // may call from another thread.
        launch(Dispatchers.Main) {
            ErrorUtils.displaySnackBar(
                context,
                refreshLayout,
                message
            )

            // Stops the pull-to-refresh spinner so a failed refresh does not keep it spinning.
            if (refreshLayout.isRefreshing)
                refreshLayout.isRefreshing = false
        }
    }

    override fun showErrorMessage(stringRes: Int, vararg strings: String) {
        val message = getString(stringRes, *strings)

        showErrorMessage(message)
    }

    override fun showErrorDialog(
        message: String?,
        title: String?,
        dialogType: DialogType,
        screenName: String,
        errorMessage: String?,
        httpErrorCode: String?,
        autoPilotErrorCode: String?
    ) {
        launch(Dispatchers.Main) {
            // Without an analytics tracker the coroutine ends here and no dialog appears.
            val analyticsTracker = (activity?.application as? PrinticularApplication)?.analyticsTracker ?: return@launch
            // A null title becomes an empty string. The dialog type is always WARNING, whatever
            // dialogType was passed.
            ErrorUtils.displayGeneralErrorDialog(
                requireContext(),
                title ?: "",
                analyticsTracker,
                DialogType.WARNING,
                errorMessage,
                httpErrorCode,
                autoPilotErrorCode
            )
        }
    }

    override fun refreshOrderList() {
        launch {
            presenter.downloadOrders()
        }
    }

    override fun loadOrderList(orders: List<V2Order>) {
        launch(Dispatchers.Main) {
            // For example, a refresh that returns zero orders shows the no-orders panel and leaves
            // the adapter and its old rows untouched.
            if (orders.isEmpty()) {
                hideOrderList()
                return@launch
            }

            showOrderList()

            // The adapter is created once with the current sort key, and later loads reuse it by
            // handing the new list to sortOrderList.
            if (adapter == null) {
                adapter = OrderListRecyclerViewAdapter(
                    orders,
                    sortOrder
                )
                recyclerView.adapter = adapter
            } else {
                adapter?.sortOrderList(orders)
            }

            if (refreshLayout.isRefreshing)
                refreshLayout.isRefreshing = false
        }
    }

    override fun showOrderList() {
        refreshLayout.visibility = View.VISIBLE
        noItemsView.visibility = View.GONE
    }

    override fun hideOrderList() {
        refreshLayout.visibility = View.GONE
        noItemsView.visibility = View.VISIBLE
    }

    /**
     * With no adapter yet, only the stored key changes and it takes effect when loadOrderList
     * first builds one.
     */
    override fun setSortOrder(sortOrder: String){
        this.sortOrder = sortOrder
        adapter?.sortOrder = sortOrder
        adapter?.sortOrderList()
    }

    override fun getSortOrder() = sortOrder

    override fun revertToLoginScreen(errorMessage: String) {
        activity?.let {
            // Finishes the host before launching login so back navigation cannot return to this
            // list. The error text travels under the "error message" extra.
            it.finish()

            val loginIntent = Intent(requireContext(), LoginActivity::class.java).apply {
                putExtra("error message", errorMessage)
            }
            startActivity(loginIntent)
        }
    }
}
