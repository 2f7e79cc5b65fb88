/*
 * Renders one category cell of a lazy grid from the fixed item list, sending taps to the activity
 * along with the sheet and no-products dialog flags.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zenvatia.printicularandroid.screen.choosecategory2.model.ListItem
import com.zenvatia.printicularandroid.screen.choosecategory2.view.GridItem

class ChooseCategory2GridItemContent(
    private val items: List<ListItem>,
    private val activity: ChooseCategory2Activity,
    private val showSheet: MutableState<Boolean>,
    private val showNoProductsErrorDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index is not range-checked, so the grid's item count must equal items.size.
        val item = items[index]
        GridItem(item) {
            activity.onClickCategory(item, showSheet, showNoProductsErrorDialog)
        }
    }
}
