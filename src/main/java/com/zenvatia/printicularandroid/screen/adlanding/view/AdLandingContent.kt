/*
 * Builds the ad landing screen body: a scrolling column inside the scaffold padding that shows a
 * top panel, a delivery-or-pickup section, an info panel and then one row per product. Each
 * section gets the same activity and UI state object, and the product rows build their click
 * handlers from them.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.screen.adlanding.model.AdLandingUIState

class AdLandingContent(
    private val defaultPadding: Dp,
    private val listState: LazyListState,
    private val uiState: State<AdLandingUIState>,
    private val activity: AdLandingActivity,
    private val products: List<IProduct>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Scaffold insets are applied first, so the box fills only the space that remains after
        // them.
        Box(modifier = Modifier
            .padding(paddingValues = paddingValues)
            .fillMaxSize()) {
            LazyColumn(
                modifier = Modifier
                    .padding(bottom = defaultPadding)
                    .fillMaxWidth(),
                state = listState,
            ) {
                item { TopPanelContent(activity, uiState) }

                item { DeliveryPickupContent(uiState, activity) }

                // The item block supplies LazyItemScope and run supplies the panel instance.
                // Because invoke is an extension member, it needs both receivers.
                item { AdLandingInfoPanelItem(activity = activity).run { invoke() } }

                // With key set to null, rows are keyed by their position. The lookup returns null
                // for every index because AdLandingDefaultKey ignores its input, so all product
                // rows share one content type.
                items(
                    count = products.size,
                    key = null,
                    contentType = AdLandingContentTypeLookup(AdLandingDefaultKey, products)
                ) { index ->
                    AdLandingProductItem(
                        items = products,
                        uiState = uiState,
                        activity = activity
                    ).run { invoke(index) }
                }
            }
        }
    }
}
