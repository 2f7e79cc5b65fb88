/*
 * Declares presenter and view pairs for nested lists of order items, their line items, product
 * categories and sizes. Each presenter reports a count and fills a view holder by position through
 * bindView, so a holder only exposes setters and click hooks. User actions flow back as lambdas
 * handed to the holders, carrying the order item and line item they concern. The implementations
 * own the data, and the views stay passive.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings

interface CreativeControllerContract {

    /**
     * A cell with no data, only a click hook.
     */
    interface AddMorePhotosView {
        fun setOnClick(onClick: () -> Unit)
    }

    /**
     * Two bindView overloads let one list hold order item holders and AddMorePhotosView cells, and
     * getItemViewType tells positions apart.
     */
    interface OrderItemListPresenter {
        fun getItemCount(): Int
        fun getItemViewType(position: Int): Int
        fun bindView(holder: OrderItemViewHolder, position: Int)
        fun bindView(holder: AddMorePhotosView, position: Int)
    }

    interface OrderItemViewHolder {
        /**
         * Wires the nested line-item list. Most lambdas receive the order item and line item a
         * user acted on, but onFilterProductRemoved receives only the line item.
         */
        fun setUpLineItemAdapter(orderItem: V2OrderItem,
                                 resolutionCheckEnabled: Boolean,
                                 areaOfInterestDetector: AreaOfInterestDetector,
                                 autoCropEnabled: Boolean,
                                 onRemoveLineItemListener: (V2OrderItem, V2LineItem) -> Unit,
                                 onPreviewSelected: (V2OrderItem, V2LineItem) -> Unit,
                                 onCropSelected: (V2OrderItem, V2LineItem) -> Unit,
                                 onFilterProductRemoved: (V2LineItem) -> Unit)
        /**
         * Fills the product picker. A selection reports either an IProduct or, for filter
         * products, an Int.
         */
        fun setAddSizeAdapter(analyticsTracker: AnalyticsTracker,
                              orderItem: V2OrderItem,
                              products: List<IProduct>,
                              enableCreativeProductSelector: Boolean,
                              selectedProductCategory: CategoryListItem?,
                              onProductSelected: (IProduct) -> Unit,
                              onFilterProductSelected: (Int) -> Unit)

        fun setProductCategoryAdapter(
            orderItem: V2OrderItem,
            orderItemPosition: Int,
            products: List<IProduct>,
            enableArtPrints: Boolean,
            enableHorizontalCategoryView: Boolean,
            enableCreativeProductSelector: Boolean,
            selectedProductCategory: CategoryListItem?,
            onProductCategorySelected: (ICategory, Int) -> Unit)

        fun notifyLineItemChanged(orderItem: V2OrderItem, lineItem: V2LineItem?)

        fun notifyLineItemAdded(orderItem: V2OrderItem)
    }

    /**
     * A passive row for one line item. The presenter pushes the name, the price or its absence,
     * the quantity and the thumbnail, and installs the +/- handlers.
     */
    interface LineItemViewHolder {
        fun setUpThumbnailView(thumbnailViewSettings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct)
        fun setProductName(name: String)
        fun disableProductPrice()
        fun setProductPrice(price: Double, currencyCode: String)
        fun setOnIncrementClickListener(action: () -> Unit)
        fun setOnDecrementClickListener(action: () -> Unit)
        fun setProductQuantity(quantity: Int)
    }

    /**
     * The quantity handlers take the holder so they can redraw the quantity right after changing
     * the line item.
     */
    interface LineItemListPresenter {
        fun bindView(holder: LineItemViewHolder, position: Int)
        fun getItemCount(): Int
        fun onIncrementQuantityClicked(holder: LineItemViewHolder, lineItem: V2LineItem)
        fun onDecrementQuantityClicked(holder: LineItemViewHolder, lineItem: V2LineItem)
    }

    /**
     * A category list that can collapse or expand through toggleShowMore, with the current state
     * read back through isShowingMore.
     */
    interface ProductCategoryListPresenter {
        fun bindView(holder: ProductCategoryView, position: Int)
        fun getItemCount(): Int
        fun getViewType(): Int
        fun getValidCategoryItemCount(): Int
        fun isShowingMore(): Boolean
        fun updateValidCategoryList()
        fun toggleShowMore()
    }

    interface ProductCategoryView {
        fun setImage(url: String)
        fun setCategoryName(name: String)
        fun setOnItemClickListener(action: () -> Unit)
    }

    /**
     * Pairs with SizeView, binding one product name and one click action per position.
     */
    interface SizeListPresenter {
        fun bindView(holder: SizeView, position: Int)
        fun getItemCount(): Int
        fun updateValidCategoryList()
        fun addProduct(product: IProduct): Int
    }

    interface SizeView {
        fun setName(product: IProduct)
        fun setOnClickListener(action: () -> Unit)
    }
}
