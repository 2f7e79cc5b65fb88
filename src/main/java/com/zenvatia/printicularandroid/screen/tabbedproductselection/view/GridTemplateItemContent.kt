/*
 * Draws one template cell of a lazy grid. The item at the given index is cast to a product
 * template and shown together with the fixed product. A click hands the chosen product and
 * template to the view model, stores the product group on the view model and then opens the
 * template editor with ids taken from that product and template.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.model.ProductGroup
import com.zenvatia.printicularandroid.screen.edittemplates.view.EditTemplateActivity
import com.zenvatia.printicularandroid.screen.tabbedproductselection.viewmodel.TabbedProductSelectionViewModel

private class GridTemplateItemContent(
    private val items: List<*>,
    private val product: IProduct,
    private val viewModel: TabbedProductSelectionViewModel,
    private val productGroup: ProductGroup,
    private val context: Context,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun LazyGridItemScope.invoke(index: Int) {
        // Every element of items must be a ProductTemplate, or this cast throws.
        val template = items[index] as ProductTemplate
        // The handler is remembered on the view model, group and context, so it is rebuilt only
        // when one of those changes. It takes the product and template as arguments instead of
        // capturing them.
        val templateOnClick = remember(viewModel, productGroup, context) {
            { selectedProduct: IProduct, selectedTemplate: ProductTemplate ->
                viewModel.assignLineItem(selectedProduct, selectedTemplate)
                // The group is set on the view model before the editor is started.
                viewModel.productGroup = productGroup
                // The editor gets zero for both the group and list ids. The print size is the
                // product's category id, and the category is its metadata's subcategory id, which
                // is null when the metadata is absent.
                context.startActivity(
                    EditTemplateActivity.getIntent(
                        context = context,
                        productGroupId = 0,
                        productListId = 0,
                        printSizeId = selectedProduct.categoryId.toString(),
                        productId = selectedProduct.id.toString(),
                        productTemplateId = selectedTemplate.id.toString(),
                        categoryId = selectedProduct.productMetaData?.subcategoryId
                    )
                )
            }
        }
        TemplateViewItem(product, template, templateOnClick)
    }
}
