/*
 * Draws the product screen's top bar and keeps the selected tab and the pager in step. Choosing a
 * tab first writes its index into the shared selectedIndex state. It then scrolls the pager to the
 * page with that same index, so tab index and page index must match.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ProductScreenContent(
    private val productListLists: List<IProductListList>,
    private val onBackPressed: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val selectedIndex: MutableIntState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ProductScreenTopBar(
            productListLists = productListLists,
            selectedIndex = selectedIndex.intValue,
            onBackPressed = onBackPressed,
            onTabSelected = remember(coroutineScope, pagerState) {
                fun(index: Int) {
                    selectedIndex.intValue = index
                    // Scrolling suspends, so it is launched in the given scope. The index is
                    // already written by then, so readers of selectedIndex update without waiting
                    // for the scroll.
                    coroutineScope.launch {
                        pagerState.scrollToPage(index)
                    }
                }
            }
        )
    }
}
