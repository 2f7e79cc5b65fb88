/*
 * Draws one product row for a given index and attaches a click handler that is remembered across
 * recompositions.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.screen.adlanding.model.AdLandingUIState

class AdLandingProductItem(
    private val items: List<IProduct>,
    private val uiState: State<AdLandingUIState>,
    private val activity: AdLandingActivity,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index comes from this same list's size in AdLandingContent, so it stays in range.
        // Remember is keyed on the State object, not its value, so the handler is rebuilt only
        // when the product, activity or State reference changes.
        items[index].let { product ->
            ProductListItem(
                product = product,
                onClick = remember(uiState, activity, product) { AdLandingProductClick(uiState, activity, product) }
            )
        }
    }
}
