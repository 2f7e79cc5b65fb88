/*
 * Binds one order item's card with three lists: its line items, an add-size list of products, and
 * a product-category list, each driven by its own presenter. The notify methods and the line-item
 * remove handler reach the other lists by casting their adapters, so they act only after the
 * set-up methods have installed them. Removing a line item puts its product back into the size
 * list and refreshes the categories, while adding one refreshes all three lists. Each section's
 * visibility follows the item counts its presenter reports through callbacks.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerViewHolderBinding
import com.zenvatia.printicularandroid.databinding.LayoutSeparatorBinding
import com.zenvatia.printicularandroid.extensions.getCategoryName
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.LineItemListPresenter
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.ProductCategoryListPresenter
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.SizeListPresenter
import com.zenvatia.printicularandroid.ui.VerticalItemDecoration
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

class CreativeControllerOrderItemViewHolder(binding: ItemCreativeControllerViewHolderBinding): RecyclerView.ViewHolder(binding.root), CreativeControllerContract.OrderItemViewHolder {

    companion object {
        /**
         * Number of columns used when the category list is shown as a vertical grid.
         */
        private const val DEFAULT_SPAN_COUNT = 3
    }

    private val sizeSeparator: LayoutSeparatorBinding = binding.seperator1
    private val lineItemRecyclerView: RecyclerView = binding.recyclerViewLineItems
    private val addSizeTitleTextView: TextView = binding.textViewSizeTitle
    private val addSizeRecyclerView: RecyclerView = binding.recyclerViewAddSize
    private val productCategorySeparator: LayoutSeparatorBinding = binding.seperator2
    private val productCategoryTitle: TextView = binding.textViewProductCategoryTitle
    private val showMoreCategoriesButton: Button = binding.buttonShowMore
    private val productCategoryRecyclerView: RecyclerView = binding.recyclerViewProductCategories

    override fun setUpLineItemAdapter(orderItem: V2OrderItem, resolutionCheckEnabled: Boolean, areaOfInterestDetector: AreaOfInterestDetector, autoCropEnabled: Boolean, onRemoveLineItemListener: (V2OrderItem, V2LineItem) -> Unit, onPreviewSelected: (V2OrderItem, V2LineItem) -> Unit, onCropSelected: (V2OrderItem, V2LineItem) -> Unit, onFilterProductRemoved: (V2LineItem) -> Unit) {
        // The trailing lambda is the remove handler. When the order item has a single line item,
        // or the product asks for a removal warning, removal is handed to
        // onRemoveLineItemListener. Otherwise it is done here and the other two lists are updated.
        val listPresenter = LineItemListPresenter(orderItem, onPreviewSelected, onCropSelected) { _, lineItem ->
            if (orderItem.lineItems.size > 1) {
                val product = lineItem.product
                if (product != null && product.productMetaData?.enableRemovalWarning() == true){
                    onRemoveLineItemListener.invoke(orderItem,lineItem)
                } else {
                    orderItem.lineItems.indexOf(lineItem)?.takeIf {lineItemIndex ->
                        orderItem.removeLineItemAt(lineItemIndex)
                    }?.let { lineItemIndex ->
                        lineItemRecyclerView.adapter?.notifyItemRemoved(lineItemIndex)
                        // A removed product becomes selectable again, so it is added back to the
                        // size list.
                        lineItem.product?.let { removedProduct ->
                            val productInsertedPosition
                                    = (addSizeRecyclerView.adapter as? CreativeControllerSizeAdapter)
                                ?.listPresenter
                                ?.addProduct(removedProduct) ?: -1
                            // addProduct returns the inserted row, and the ?: fallback makes a
                            // missing adapter or presenter give -1. Any negative value means no
                            // row was added, so nothing is notified or scrolled.
                            if (productInsertedPosition >= 0) {
                                addSizeRecyclerView.adapter?.notifyItemInserted(productInsertedPosition)
                                addSizeRecyclerView.adapter?.itemCount
                                addSizeRecyclerView.scrollToPosition(productInsertedPosition)
                            }
                            (productCategoryRecyclerView.adapter as? CreativeControllerProductCategoryAdapter)
                                ?.listPresenter
                                ?.updateValidCategoryList()
                            (productCategoryRecyclerView.adapter as? CreativeControllerProductCategoryAdapter)?.recalculateValidProducts()
                            // The valid category list was recomputed above, and any number of rows
                            // may have changed, so the whole list is refreshed rather than single
                            // rows.
                            productCategoryRecyclerView.adapter?.notifyDataSetChanged()
                            productCategoryRecyclerView.adapter?.itemCount
                            // The caller hears about the removal only when the removed product
                            // carries a default image filter.
                            removedProduct.productMetaData?.defaultImageFilter?.let {
                                onFilterProductRemoved.invoke(lineItem)
                            }
                        }
                    }
                }
            } else {
                onRemoveLineItemListener.invoke(orderItem, lineItem)
            }
        }
        lineItemRecyclerView.adapter = CreativeControllerLineItemAdapter(listPresenter)
        lineItemRecyclerView.addItemDecoration(VerticalItemDecoration(itemView.context))
    }

    override fun setAddSizeAdapter(tracker: AnalyticsTracker, orderItem: V2OrderItem, products: List<IProduct>, enableCreativeProductSelector: Boolean,selectedProductCategory: CategoryListItem?, onProductSelected: (IProduct) -> Unit, onFilterProductSelected: (Int) -> Unit) {
        addSizeTitleTextView.text =
            if (enableCreativeProductSelector) {
                // With the creative selector on, the title names the selected category, or
                // PHOTO_PRINTS when none is selected.
                itemView.context.getString(R.string.product_size_category_title, itemView.context.getCategoryName(selectedProductCategory?.categoryName ?: CategoryListItem.PHOTO_PRINTS.categoryName))
            } else {
                itemView.context.getString(R.string.product_size_title)
            }
        // onProductSelectedListener gets the index of the size row that was taken. The new line
        // item is taken to be appended, so it is inserted at lineItems.size - 1. For example, with
        // 3 line items the new row is position 2.
        val listPresenter = SizeListPresenter(
            tracker,
            orderItem,
            products,
            enableCreativeProductSelector,
            selectedProductCategory,
            onProductSelectedListener = { index ->
                addSizeRecyclerView.adapter?.notifyItemRemoved(index)
                lineItemRecyclerView.adapter?.notifyItemInserted(orderItem.lineItems.size - 1)
            },
            sizeListener = { size ->
                if (size > 0) {
                    // A size count above zero shows the separator, title and list together. Zero
                    // hides all three, so an empty section leaves no gap.
                    sizeSeparator.root.visibility = View.VISIBLE
                    addSizeTitleTextView.visibility = View.VISIBLE
                    addSizeRecyclerView.visibility = View.VISIBLE
                } else {
                    sizeSeparator.root.visibility = View.GONE
                    addSizeTitleTextView.visibility = View.GONE
                    addSizeRecyclerView.visibility = View.GONE

                }
            }, onProductSelected,onFilterProductSelected
        )
        addSizeRecyclerView.adapter = CreativeControllerSizeAdapter(listPresenter)
    }

    override fun setProductCategoryAdapter(orderItem: V2OrderItem, orderItemPosition: Int, products: List<IProduct>, enableArtPrints: Boolean, enableHorizontalCategoryView: Boolean, enableCreativeProductSelector: Boolean, selectedProductCategory: CategoryListItem?, onProductCategorySelected: (ICategory, Int) -> Unit) {
        // A horizontal category view uses a single scrolling row. Otherwise a vertical grid of
        // DEFAULT_SPAN_COUNT columns is used.
        if (enableHorizontalCategoryView) {
            productCategoryRecyclerView.layoutManager = LinearLayoutManager(productCategoryRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            productCategoryRecyclerView.layoutManager = GridLayoutManager(productCategoryRecyclerView.context, DEFAULT_SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        }
        // The collapsed length of the category list is a remote setting, converted to Int. It is
        // also the split point for the show-more range notifications below.
        val minimumCategories = FirebaseSettings.getMinimumDisplayedCategories(itemView.context).toInt()
        productCategoryRecyclerView.visibility = View.VISIBLE
        productCategoryTitle.visibility = View.VISIBLE
        val listPresenter = ProductCategoryListPresenter(
            enableHorizontalCategoryView,
            minimumCategories,
            false,
            orderItem,
            orderItemPosition,
            products,
            onProductCategorySelected = { productCategory, index ->
                onProductCategorySelected.invoke(productCategory, index)
            },
            itemSizeListener = { categorySize ->
                if (categorySize > 0) {
                    productCategoryRecyclerView.visibility = View.VISIBLE
                    productCategoryTitle.visibility = View.VISIBLE
                    productCategorySeparator.root.visibility = View.VISIBLE
                    // The show-more button appears only when there are more categories than the
                    // minimum. For example, with a minimum of 4, 4 categories hide it and 6 show
                    // it.
                    if (minimumCategories >= categorySize) {
                        showMoreCategoriesButton.visibility = View.GONE
                    } else {
                        showMoreCategoriesButton.visibility = View.VISIBLE
                    }
                } else {
                    productCategoryRecyclerView.visibility = View.GONE
                    productCategoryTitle.visibility = View.GONE
                    productCategorySeparator.root.visibility = View.GONE
                }
            },
            PrinticularApplication.printicularOrder.printServiceSettings?.availableProductCategoryId.orEmpty(),
            enableArtPrints,
            enableCreativeProductSelector,
            selectedProductCategory,
        )
        showMoreCategoriesButton.setOnClickListener {
            // The toggle runs before isShowingMore is read, so the button text and the
            // notification match the new state.
            listPresenter.toggleShowMore()
            if (listPresenter.isShowingMore()) {
                showMoreCategoriesButton.text = itemView.context.getString(R.string.see_less)
                // The rows past the minimum are inserted or removed as one range. For example, a
                // minimum of 4 with 10 valid categories inserts 6 rows starting at position 4.
                productCategoryRecyclerView.adapter?.notifyItemRangeInserted(minimumCategories, listPresenter.getValidCategoryItemCount() - minimumCategories)
            } else {
                showMoreCategoriesButton.text = itemView.context.getString(
                    R.string.show_more
                )
                productCategoryRecyclerView.adapter?.notifyItemRangeRemoved(minimumCategories, listPresenter.getValidCategoryItemCount() - minimumCategories)
            }
        }
        productCategoryRecyclerView.adapter = CreativeControllerProductCategoryAdapter(listPresenter)
    }

    /**
     * The new line item is taken to be last. Both product lists recompute their valid items and
     * refresh fully, because the addition may change which rows they show.
     */
    override fun notifyLineItemAdded(orderItem: V2OrderItem) {
        lineItemRecyclerView.adapter?.notifyItemInserted(orderItem.lineItems.size - 1)
        (productCategoryRecyclerView.adapter as? CreativeControllerProductCategoryAdapter)?.recalculateValidProducts()
        productCategoryRecyclerView.adapter?.notifyDataSetChanged()
        (addSizeRecyclerView.adapter as? CreativeControllerSizeAdapter)?.recalculateValidProducts()
        addSizeRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun notifyLineItemChanged(orderItem: V2OrderItem, lineItem: V2LineItem?) {
        // Finds the line item's row and redraws only that row.
        orderItem.lineItems.indexOf(lineItem)
            ?.let { index ->
                lineItemRecyclerView.adapter?.notifyItemChanged(index)
            }
    }

}
