/*
 * Supplies the product categories one order item can be given, shown either as a horizontal list
 * or as a grid, and binds each category to a view with its name, thumbnail and click callback. The
 * category list is computed at construction and is refreshed only when updateValidCategoryList is
 * called, so callers must call it after the order item or products change. A show-more flag
 * decides whether every category is exposed or only the first minimumDisplayedCategories. After
 * toggling the flag, the caller must refresh the view.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.extensions.getAvailableProductCategories
import com.zenvatia.printicularandroid.extensions.getCategoryImageThumbnail
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.model.ViewType
import kotlin.math.min

class ProductCategoryListPresenter(
    private val useHorizontalView: Boolean,
    private val minimumDisplayedCategories: Int = DEFAULT_MINIMUM_DISPLAYED_CATEGORIES,
    private var showMore: Boolean,
    private val orderItem: V2OrderItem,
    private val orderItemPosition: Int,
    private val products: List<IProduct>,
    private val onProductCategorySelected: (ICategory, Int) -> Unit,
    private val itemSizeListener: (Int) -> Unit,
    private val categoryIds: List<Int>,
    private val useArtPrints: Boolean,
    private val enableCreativeSelector: Boolean,
    private val selectedProductCategory: CategoryListItem?
) : CreativeControllerContract.ProductCategoryListPresenter {

    /**
     * This is computed when the object is built, from the constructor values including categoryIds
     * and selectedProductCategory.
     */
    private var validProductCategories = calculateValidProductCategories(
        orderItem,
        products,
        useArtPrints,
        enableCreativeSelector
    )

    override fun getViewType(): Int {
        return if (useHorizontalView) ViewType.LIST_ITEM.ordinal
        else ViewType.GRID_ITEM.ordinal
    }

    override fun bindView(holder: CreativeControllerContract.ProductCategoryView, position: Int) {
        val productCategory = validProductCategories[position]
        holder.setCategoryName(productCategory.displayName ?: "")
        productCategory.getCategoryImageThumbnail()?.let { thumbnail ->
            holder.setImage(thumbnail.url ?: "")
        }
        // The callback receives the order item's position, not the category's position in this
        // list.
        holder.setOnItemClickListener {
            onProductCategorySelected(productCategory, orderItemPosition)
        }
    }

    override fun getValidCategoryItemCount(): Int = validProductCategories.size

    /**
     * When collapsed, at most minimumDisplayedCategories are shown: with the default of 6, ten
     * categories give 6 and four give 4. itemSizeListener is told the full category count on every
     * call, not the returned count.
     */
    override fun getItemCount(): Int {
        return if (showMore) {
            validProductCategories.size
        } else {
            min(validProductCategories.size, minimumDisplayedCategories)
        }.apply {
            itemSizeListener(validProductCategories.size)
        }
    }

    override fun updateValidCategoryList() {
        validProductCategories = calculateValidProductCategories(orderItem, products, useArtPrints, enableCreativeSelector)
    }

    private fun calculateValidProductCategories(
        orderItem: V2OrderItem,
        products: List<IProduct>,
        enableArtPrints: Boolean,
        enableCreativeSelector: Boolean = false
    ): List<ICategory> {
        val availableProductCategories = orderItem.getAvailableProductCategories(products, categoryIds, enableArtPrints, enableCreativeSelector, selectedProductCategory)
        // Each move runs on the result of the previous one. For example, [A, 56, B, 59, 57]
        // becomes [59, A, 56, B, 57], then [59, 56, A, B, 57], then [59, 56, 57, A, B].
        if (selectedProductCategory == CategoryListItem.PERSONALIZED_GIFTS) {
            // Personalized gifts show specific categories first, in a fixed order
            val mutableList = availableProductCategories.toMutableList()
            mutableList.rearrangeCategory(59, 0)
            mutableList.rearrangeCategory(56, 1)
            mutableList.rearrangeCategory(57, 2)
            return mutableList
        }
        return availableProductCategories
    }

    private fun MutableList<ICategory>.rearrangeCategory(categoryId: Int, newPosition: Int) {
        // Ids are compared as strings, and a category that is absent leaves the list unchanged.
        val category = this.find { it.id == categoryId.toString() }
        if (category != null) {
            this.remove(category)
            // newPosition is capped at the list size, e.g. index 2 on a list with only one other
            // category places it at the end.
            this.add(min(newPosition, this.size), category)
        }
    }

    override fun toggleShowMore() {
        showMore = !showMore
    }

    override fun isShowingMore(): Boolean = showMore

    companion object {
        private const val DEFAULT_MINIMUM_DISPLAYED_CATEGORIES = 6
    }
}
