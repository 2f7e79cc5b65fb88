/*
 * Draws a pager page from the child product list of the tab held in selectedIndex, not from the
 * page number it is given. As a result, every page shows the list of the currently selected tab.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListList
import com.zenvatia.printicularandroid.screen.tabbedproductselection.viewmodel.TabbedProductSelectionViewModel

private class PagerPageContent(
    private val productListLists: List<IProductListList>,
    private val viewModel: TabbedProductSelectionViewModel,
    private val selectedIndex: MutableIntState,
) : @Composable PagerScope.(Int) -> Unit {
    @Composable
    override fun PagerScope.invoke(page: Int) {
        // The page shows the product list of the selected tab
        val childProductList = productListLists[selectedIndex.intValue].childProductList ?: return
        PagerView(
            viewModel = viewModel,
            productListList = childProductList
        )
    }
}
