/*
 * Filters the given product categories, once at construction, down to those with at least one
 * product that the order item's line items do not already use, and binds that filtered list into
 * category view holders by position. Because the list is computed in init and not recomputed,
 * later changes to orderItem.lineItems do not change what bind or getItemCount see.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.screen.newchoosesize.model.ProductCategory

class ProductCategoryListPresenter(
    private val orderItem: OrderItem,
    products: List<IProduct>,
    productCategories: List<ProductCategory>
) : NewChooseSizeContract.ProductCategoryListPresenter {

    private val products: List<IProduct>

    private val productCategories : List<ProductCategory>

    private var validProductCategories : List<ProductCategory>

    init {
        this.products = products
        this.productCategories = productCategories
        // Must run after products and productCategories are assigned, since
        // calculateValidProductCategories reads both.
        this.validProductCategories = calculateValidProductCategories()
    }

    override fun bind(viewHolder: NewChooseSizeContract.ProductCategoryViewHolder, position: Int) {
        // position indexes the filtered list, so it must be below getItemCount(), not below
        // productCategories.size.
        val productCategory = validProductCategories[position]
        viewHolder.setCategoryName(productCategory.displayName)
        viewHolder.setImage(productCategory.drawableRes)
    }

    override fun getItemCount(): Int {
        return validProductCategories.size
    }

    /**
     * Example: a category with products A and B is kept if the order uses only A, dropped if it
     * uses both, and dropped if it has no products at all. The containsAll check matches products
     * by equals.
     */
    private fun calculateValidProductCategories() : List<ProductCategory> {
        return productCategories.filter { productCategory ->
            val productsForCurrentCategory = products.filter { it.categoryId == productCategory.categoryId }
            val productsInOrderFromCurrentCategory = orderItem.lineItems
                .mapNotNull { it.product }
                .filter { it.categoryId == productCategory.categoryId }
            // check if at least one product from the current category is not used in the order
            productsForCurrentCategory.isNotEmpty() && !productsInOrderFromCurrentCategory.containsAll(productsForCurrentCategory)
        }
    }

}
