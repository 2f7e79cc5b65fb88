/*
 * Draws one Material tab for each product list list, marks the entry at selectedIndex as selected,
 * and reports a click's index through onTabSelected. For each entry it searches the child list's
 * images for tab icons flagged selected and unselected. If either icon is missing it falls back to
 * a text title. Entries whose rows yield no product are skipped entirely.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListList

internal class ProductTabs(
    private val productListLists: List<IProductListList>,
    private val selectedIndex: Int,
    private val onTabSelected: (Int) -> Unit
) {

    @Composable
    operator fun invoke() {
        // The index counts every entry, skipped ones included, so onTabSelected always receives
        // the entry's position in productListLists.
        productListLists.forEachIndexed { index, productListList ->
            val productListBindings = productListList.getChildProductList()
            // Picks the first image whose mobile metadata marks it as both a tab icon and
            // selected; a null anywhere along the chain yields null.
            val selectedIconUrl = productListBindings?.getProductListImages()?.firstOrNull {
                val mobileMetaData = it.getProductListImageMetaData()?.getMobileMetaData()
                mobileMetaData?.isTabIcon() == true && mobileMetaData?.isSelected() == true
            }?.getUrl()
            // Same search with isSelected() == false, so an image whose isSelected() is null
            // matches neither search.
            val unselectedIconUrl = productListBindings?.getProductListImages()?.firstOrNull {
                val mobileMetaData = it.getProductListImageMetaData()?.getMobileMetaData()
                mobileMetaData?.isTabIcon() == true && mobileMetaData?.isSelected() == false
            }?.getUrl()

            // A tab shows icons only when both the selected and unselected icon exist; otherwise its title.
            val hasIcon = unselectedIconUrl != null && selectedIconUrl != null

            // A missing child list gives an empty title.
            val displayName = productListBindings?.getDisplayName() ?: ""
            val selected = selectedIndex == index
            // A row counts only if its first row product has a product; for example, rows [A], [],
            // [B] give two products.
            val productRows = productListList.getChildProductList()?.getProductListRows() ?: emptyList()
            val products = productRows.mapNotNull {
                it.getProductListRowProducts()?.firstOrNull()?.getProduct()
            }

            // Here products serves only as a gate: an entry without any product emits no tab.
            if (products.isNotEmpty()) {
                Tab(
                    modifier = Modifier.wrapContentWidth(),
                    selected = selected,
                    onClick = remember(onTabSelected, index) { { onTabSelected(index) } },
                    text = if (!hasIcon) {
                        { SelectedTabTitle(displayName = displayName)() }
                    } else {
                        null
                    },
                    icon = if (hasIcon) {
                        { SelectedTabImage(selected, selectedIconUrl, unselectedIconUrl).invoke() }
                    } else {
                        null
                    }
                )
            }
        }
    }
}
