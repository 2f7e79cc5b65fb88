/*
 * Hosts the product promo screen. It builds its view model from the sdk, tracker and shared order
 * taken from its base classes. It reads the promo list key from the launching intent and starts
 * loading before composing the Content UI. The back action passed to Content goes through the
 * activity's back dispatcher.
 */
package com.zenvatia.printicularandroid.screen.productpromo.view

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels

import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.productpromo.viewmodel.ProductPromoViewModel

class ProductPromoActivity : DynamicLinkActivityKotlin(), AlwaysReadyActivity {

    /**
     * The view model is created lazily through the factory on first access, here in onCreate after
     * super.onCreate, and is kept across configuration changes.
     */
    private val productPromoViewModel: ProductPromoViewModel by viewModels {
        ProductPromoViewModel.Factory.provideFactory(
            sdk = sdk,
            printicularOrder = BaseActivityKotlin.sPrinticularOrder,
            tracker = tracker
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing extra throws, so callers must put a String under PRODUCT_LIST_KEY when
        // launching this activity.
        val listKey = intent.getStringExtra(PRODUCT_LIST_KEY) ?: throw IllegalArgumentException(
            "Promo ID must be provided"
        )
        // This runs in every onCreate, including recreation, before any UI is set.
        productPromoViewModel.loadContent(listKey)

        setContent {
            // Routing back through the dispatcher lets any registered back callbacks handle it
            // before the activity finishes.
            Content(viewModel = productPromoViewModel) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun getAnalyticsName(): String = "ProductPromoActivity"

    companion object {
        /**
         * Intent extra key whose String value is the list key passed to loadContent.
         */
        const val PRODUCT_LIST_KEY = "product_list_key"
    }
}
