/*
 * Hosts the orders screen: it builds a toolbar with a sort-order spinner, passes each spinner
 * choice to the attached order list fragment and logs it, and returns to login when the account
 * SDK reports no session. A presenter is built and subscribed in onCreate and again in onResume,
 * and unsubscribed in onPause, so a fresh presenter is attached each time the screen comes back to
 * the foreground.
 */
package com.zenvatia.printicularandroid.screen.vieworders.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.widget.Toolbar

import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityMyOrdersBinding
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.orderlist.view.OrderListFragment
import com.zenvatia.printicularandroid.screen.vieworders.ViewOrdersContract
import com.zenvatia.printicularandroid.screen.vieworders.presenter.ViewOrdersPresenter

class ViewOrdersActivity : DynamicLinkActivityKotlin(), ViewOrdersContract.View, BaseCoroutine, AlwaysReadyActivity {

    private lateinit var binding: ActivityMyOrdersBinding
    private lateinit var presenter: ViewOrdersContract.Presenter
    private lateinit var spinner: Spinner
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyOrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initPresenter()
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // A new presenter replaces the earlier one on every resume, and the login check below runs
        // on it, so a lost session sends the user to login as soon as the screen is shown again.
        initPresenter()
        presenter.subscribe(this)
        if (!presenter.isLoggedIn()) {
            revertToLoginScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the latest presenter is detached; the next onResume creates another one anyway.
        presenter.unsubscribe()
    }

    private fun initView() {
        spinner = binding.layoutToolbar.spinnerSortOrder
        toolbar = binding.layoutToolbar.sortToolbar

        setSupportActionBar(toolbar)
        // Up navigation is enabled only when an action bar is present after the toolbar is set.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Creating adapter for spinner
        val spinnerList = ArrayList<String>()
        // Spinner positions 0 to 3 follow this add order, which the when block in onItemSelected
        // depends on.
        spinnerList.add(this.getString(R.string.newest))
        spinnerList.add(this.getString(R.string.oldest))
        spinnerList.add(this.getString(R.string.price_lowest))
        spinnerList.add(this.getString(R.string.price_highest))

        val spinnerAdapter = ArrayAdapter(this, R.layout.item_spinner, spinnerList)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinner.adapter = spinnerAdapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Negative positions return early, so nothing is sorted or logged.
                if (position < 0) {
                    return
                }
                val fragmentManager = supportFragmentManager
                val currentFragments = fragmentManager.fragments
                val orderListFragments = ArrayList<OrderListFragment>()
                for (fragment in currentFragments) {
                    if (fragment is OrderListFragment) {
                        orderListFragments.add(fragment)
                    }
                }
                // Uses the first OrderListFragment among the fragments currently attached to the
                // activity.
                val orderListFragment = orderListFragments[0]

                // Each position maps to a fixed sort key; for example, position 2 sends "Price
                // Lowest". A position above 3 changes nothing but is still logged.
                when (position) {
                    0 -> orderListFragment.setSortOrder("Newest")
                    1 -> orderListFragment.setSortOrder("Oldest")
                    2 -> orderListFragment.setSortOrder("Price Lowest")
                    3 -> orderListFragment.setSortOrder("Price Highest")
                }

                // The label is read back from the fragment after the change, so it records
                // whatever sort order the fragment now reports.
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "change_sort_order",
                    orderListFragment.getSortOrder(),
                    null
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun initPresenter() {
        // The SDK instance is obtained from this named private preferences file, and the presenter
        // is built on it.
        val userAccountSdk = UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", MODE_PRIVATE))
        presenter = ViewOrdersPresenter(userAccountSdk)
    }

    override fun revertToLoginScreen() {
        // Finishing before the launch keeps this activity off the back stack behind the login
        // screen.
        finish()
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    override fun getAnalyticsName() = "ViewOrdersActivity"
}
