/*
 * Supplies a RecyclerView list of products that can still be added to an order item, and reacts
 * when one is tapped. The list comes from calculateValidProducts, which filters the constructor's
 * products by category and strips those already present as line items. It is rebuilt on addProduct
 * and updateValidCategoryList. A tap either hands the product to onProductSelected for editing, or
 * adds it to the order, drops it from the local list and reports its old position through
 * onProductSelectedListener.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.isFilteredImageProduct
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class SizeListPresenter(
    private val analyticsTracker: AnalyticsTracker,
    private val orderItem: V2OrderItem,
    private val products: List<IProduct>,
    private val enableCreativeProductSelector: Boolean,
    private val selectedProductCategory: CategoryListItem?,
    private val onProductSelectedListener: (Int) -> Unit,
    private val sizeListener: (Int) -> Unit,
    private val onProductSelected: (IProduct) -> Unit,
    private val onFilterProductSelected: (Int) -> Unit,
) : CreativeControllerContract.SizeListPresenter {
    
    /**
     * Computed once at construction from the constructor arguments, then replaced wholesale
     * whenever it is rebuilt; bindView also shrinks it in place.
     */
    private var validProducts: MutableList<IProduct> =
        calculateValidProducts(orderItem, products, enableCreativeProductSelector, selectedProductCategory)
    
    override fun bindView(holder: CreativeControllerContract.SizeView, position: Int) {
        val product = validProducts[position]
        
        holder.setName(product)
        
        holder.setOnClickListener {
            // Products that need editing, or are filtered-image products, go to onProductSelected
            // untouched; neither the list nor the order changes on this path.
            if (product.productMetaData?.requiresEditing() == true || product.isFilteredImageProduct()) {
                onProductSelected(product)
            } else {
                // Taken before removal so the listener receives the position the tapped row held;
                // it is -1 if the product is no longer in the list.
                val productIndex = validProducts.indexOf(product)
                validProducts.remove(product)
                // A line item is created, and the add-to-cart event logged, only when the order
                // has none for this product, so repeated taps don't duplicate it.
                if (OrderHelper.gatherLineItem(orderItem, product) == null) {
                    OrderHelper.addNewLineItem(orderItem, product)
                    analyticsTracker.logAddToCart(product)
                }
                onProductSelectedListener(productIndex)
                // Only for products with a default image filter: the listener receives the index
                // of this product's line item within orderItem.lineItems.
                product.productMetaData?.defaultImageFilter?.let {
                    val lineItem = orderItem.getLineItem(product)
                    val lineItemIndex = orderItem.lineItems.indexOf(lineItem)
                    onFilterProductSelected(lineItemIndex)
                }
            }
        }
    }
    
    /**
     * Each call also reports the current size through sizeListener, so the count is pushed out
     * whenever RecyclerView asks for it.
     */
    override fun getItemCount(): Int {
        val size = validProducts.size
        sizeListener(size)
        return size
    }
    
    /**
     * Rebuilds the list from scratch and returns the product's new position, or -1 if it is
     * filtered out, for example because it already has a line item in the order.
     */
    override fun addProduct(product: IProduct): Int {
        validProducts =
            calculateValidProducts(orderItem, products, enableCreativeProductSelector, selectedProductCategory)
        
        return validProducts.indexOf(product)
    }
    
    override fun updateValidCategoryList() {
        validProducts =
            calculateValidProducts(orderItem, products, enableCreativeProductSelector, selectedProductCategory)
    }
    
    private fun calculateValidProducts(
        orderItem: V2OrderItem,
        products: List<IProduct>,
        enableCreativeProductSelector: Boolean,
        selectedProductCategory: CategoryListItem?,
    ): MutableList<IProduct> {
        val temporaryProducts = mutableListOf<IProduct>()
        
        // With the creative selector, a product is kept when its categoryId is among the selected
        // category's ids; with no category or no id list, only categoryId 1 passes. Otherwise the
        // nested category.id must be 1, 50 or 9.
        if (enableCreativeProductSelector) {
            for (product in products) {
                val contains = selectedProductCategory?.categoryIds?.contains(product.categoryId)
                    ?: (product.categoryId == 1)
                
                if (contains) {
                    temporaryProducts.add(product)
                }
            }
        } else {
            for (product in products) {
                val categoryId = product.category?.id?.toInt()
                if (categoryId == 1 || categoryId == 50 || categoryId == 9) {
                    temporaryProducts.add(product)
                }
            }
        }
        
        val filteredProducts = ArrayList(temporaryProducts)
        
        // Products that already have a line item in the order are not offered again
        val currentlyUsedProducts =
            orderItem.lineItems.mapNotNull { lineItem -> lineItem.product }.filter { filteredProducts.contains(it) }
        
        // Subtracting a set removes every occurrence, so a product listed twice in products is
        // dropped entirely.
        filteredProducts -= currentlyUsedProducts.toSet()
        
        return filteredProducts
    }
}
