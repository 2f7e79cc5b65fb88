/*
 * Works out which product categories to offer as extra tiles for an order item. A category
 * qualifies when it has products available for the item's photo, its id is in the allowed category
 * ids, and at least one of its products is not already on a line item with positive quantity.
 * Products are first filtered by designer-print status and then grouped by category. The grouped
 * products are checked against the order's products, and the surviving categories are returned
 * sorted by descending sort order.
 */
package com.zenvatia.printicularandroid.extensions

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.util.ProductUtils

fun V2OrderItem.getAvailableProductCategories(products: List<IProduct>, categoryIds: List<Int>, enableArtPrints: Boolean, enableCreativeSelector: Boolean, selectedProductCategory: CategoryListItem?) : List<ICategory> {
    val availableProductsMap = HashMap<ICategory, ArrayList<IProduct>>()
    val productCategoriesForDynamicTiles = arrayListOf<ICategory>()

    // Only photo-first order items may continue without a photo; any other item that has no photo
    // yields an empty list.
    if (this !is PhotoFirstOrderItem && this.getPhoto(null) == null) {
        return emptyList()
    }

    val photo = this.getPhoto(null)

    val productList = if (this.isDesignerPrint) {
        // Relies on a designer-print item's photo being a DesignerPrintsPhoto.
        ProductUtils.getDesignerPrintProducts(products, photo as DesignerPrintsPhoto, enableArtPrints)
    } else {
        ProductUtils.getNonArtPrintProducts(products)
    }

    // Add photo print categories, minus the selected category, when the list is mutable
    (categoryIds as? MutableList)?.apply {
        // When the cast succeeds, the caller's list itself is changed, not a copy.
        addAll(CategoryListItem.PHOTO_PRINTS.categoryIds)
        // Removal runs after the additions, so a selected category's ids are excluded even if they
        // are photo-print ids.
        removeAll(selectedProductCategory?.categoryIds ?: emptyList())
    }

    // Group the products by category
    productList.forEach { product ->
        product.category?.let { category ->
            if (!availableProductsMap.containsKey(category)) {
                availableProductsMap[category] = arrayListOf()
            }

            val validProductsList = availableProductsMap[category] ?: arrayListOf()
            validProductsList.add(product)
            availableProductsMap[category] = validProductsList
        }
    }

    // Holds the distinct products on line items with quantity above zero; line items without a
    // product are skipped.
    val orderItemProducts = arrayListOf<IProduct>()

    lineItems.forEach { lineItem ->
        val product = lineItem.product ?: return@forEach

        if(!orderItemProducts.contains(product) && lineItem.quantity > 0) {
            orderItemProducts.add(product)
        }
    }

    availableProductsMap.forEach { entry ->
        val categoryId = entry.key.id

        // The id is converted with toInt before matching against categoryIds, and a category with
        // a null id is never shown.
        val showForViewingAlbum = categoryId != null && categoryIds.contains(categoryId.toInt())

        // A category is kept only if some of its products are not yet ordered. For example,
        // products A and B with only A ordered keeps it, while A and B both ordered drops it.
        if(!orderItemProducts.containsAll(entry.value) && showForViewingAlbum) {
            productCategoriesForDynamicTiles.add(entry.key)
        }
    }

    // Sorts by sortOrder in descending order, with a missing sortOrder treated as 0. For example,
    // orders 3, null and 7 come out as 7, 3, null.
    return productCategoriesForDynamicTiles.sortedWith(Comparator<ICategory> { first, second ->
        compareValues(
                second.sortOrder ?: 0,
                first.sortOrder ?: 0)
    })
}
