package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.tabbedproductselection.viewmodel.TabbedProductSelectionViewModel

class TabbedProductSelectionActivity : DynamicLinkActivityKotlin(), AlwaysReadyActivity, BaseCoroutine {

    private lateinit var viewModel: TabbedProductSelectionViewModel

    override fun getAnalyticsName(): String = "ChooseProduct"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the app is not ready, so no view model or content is created.
        if (!isAppReady()) return

        // The factory passes the shared order and tracker into the view model.
        val factory = TabbedProductSelectionViewModel.Factory.provideFactory(sdk, BaseActivityKotlin.sPrinticularOrder, tracker)
        viewModel =
            ViewModelProvider(this, factory)[TabbedProductSelectionViewModel::class.java]
        // A missing PRODUCT_LIST_KEY extra passes null, leaving the choice of list to the view
        // model.
        viewModel.setUp(intent.getStringExtra(PRODUCT_LIST_KEY))

        setContent {
            Content(
                viewModel,
                { onBackPressed() }
            )
        }
    }

    companion object {
        const val PRODUCT_LIST_KEY = "product_list_key"
    }
}
