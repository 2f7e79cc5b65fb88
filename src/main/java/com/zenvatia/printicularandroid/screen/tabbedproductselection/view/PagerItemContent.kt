/*
 * Renders one pager page. It takes the product group at the given position and passes it to
 * CollectionSegment, along with the list's display name, the view model and the group's templates.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galvaren.printicularsdk.model.jsonapi.base.IProductList
import com.zenvatia.printicularandroid.model.ProductGroup
import com.zenvatia.printicularandroid.screen.tabbedproductselection.viewmodel.TabbedProductSelectionViewModel

class PagerItemContent(
    private val items: List<ProductGroup>,
    private val productList: IProductList,
    private val viewModel: TabbedProductSelectionViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an out-of-range index throws instead of rendering
        // nothing.
        val currentGroup = items[index]
        // A group with no products renders nothing; otherwise its first product stands in for the
        // whole group.
        currentGroup.products.firstOrNull()?.let { sampleProduct ->
            CollectionSegment(
                productListName = productList.getDisplayName() ?: "",
                viewModel = viewModel,
                productGroup = currentGroup,
                product = sampleProduct,
                templates = currentGroup.productTemplates
            )
        }
    }
}
