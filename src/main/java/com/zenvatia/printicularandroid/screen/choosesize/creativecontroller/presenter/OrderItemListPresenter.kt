/*
 * Drives a list of order items, followed by one trailing add-more-photos row when settings allow
 * it. For each order item it wires three adapters into the row's view holder: the line items, the
 * sizes that can be added, and the product categories. The sizes and categories are built from the
 * same filtered product list. User actions flow back out through the constructor callbacks, with
 * the row's adapter position attached where the callback takes one. The presenter holds no mutable
 * state of its own.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.ProductListFlow
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.util.ProductUtils

class OrderItemListPresenter(
    private val orderItems: List<V2OrderItem>,
    private val analyticsTracker: AnalyticsTracker,
    private val products: List<IProduct>,
    private val resolutionCheckEnabled: Boolean,
    private val autoCropEnabled: Boolean,
    private val enableArtPrints: Boolean,
    private val enableHorizontalScroll: Boolean,
    private val enableCreativeController: Boolean,
    private val selectedProductCategory: CategoryListItem?,
    private val onProductSelected: (IProduct, Int) -> Unit,
    private val onProductCategorySelectedListener: (ICategory, Int) -> Unit,
    private val onLineItemRemovalListener: (V2OrderItem, V2LineItem) -> Unit,
    private val onPreviewSelected: (V2OrderItem, V2LineItem) -> Unit,
    private val onCropSelected: (V2OrderItem, V2LineItem) -> Unit,
    private val onFilterProductSelected: (Int, Int, V2LineItem) -> Unit,
    private val onFilterProductRemoved: (V2LineItem) -> Unit,
    private val enableMorePhotosMode: Int,
    private val flow: ProductListFlow,
    private val addMorePhotosOnClick: () -> Unit
) : CreativeControllerContract.OrderItemListPresenter {

    override fun bindView(holder: CreativeControllerContract.OrderItemViewHolder, position: Int) {
        val orderItem = orderItems[position]
        // A new AreaOfInterestDetector is created on every bind, so no detector is shared between
        // rows.
        holder.setUpLineItemAdapter(
            orderItem,
            resolutionCheckEnabled,
            AreaOfInterestDetector(),
            autoCropEnabled,
            onLineItemRemovalListener,
            onPreviewSelected,
            onCropSelected,
            onFilterProductRemoved
        )

        // Designer prints get products filtered against their photo, which is cast to
        // DesignerPrintsPhoto. Product order items get no extra sizes, and everything else gets
        // the non-art print products.
        val availableProducts = if (orderItem.isDesignerPrint) {
            ProductUtils.getDesignerPrintProducts(
                products,
                orderItem.getPhoto(null) as DesignerPrintsPhoto,
                enableArtPrints)
        } else if (orderItem.isProductOrderItem){
            listOf()
        }
        else {
            ProductUtils.getNonArtPrintProducts(products)
        }

        // Both lambdas capture this row's position. The filter callback also looks up the line
        // item at the chosen product index, so that index must be valid in orderItem.lineItems.
        holder.setAddSizeAdapter(
            analyticsTracker,
            orderItem,
            availableProducts, enableCreativeController,
            selectedProductCategory,
            { iProduct -> onProductSelected(iProduct, position) },
            { productPosition -> onFilterProductSelected(position, productPosition, orderItem.lineItems[productPosition]) })

        holder.setProductCategoryAdapter(
            orderItem,
            orderItems.indexOf(orderItem),
            availableProducts,
            enableArtPrints,
            enableHorizontalScroll,
            enableCreativeController,
            selectedProductCategory,
            onProductCategorySelectedListener
        )
    }

    override fun bindView(holder: CreativeControllerContract.AddMorePhotosView, position: Int) {
        holder.setOnClick(addMorePhotosOnClick)
    }

    /**
     * Any position past the order items is the add-more-photos row; with three order items,
     * positions 0 to 2 are order items and position 3 is the extra row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < orderItems.size) ITEM_VIEW_TYPE_ORDER_ITEM
        else ITEM_VIEW_TYPE_ADD_MORE_PHOTOS
    }

    override fun getItemCount(): Int {
        // Mode 1 always adds the extra row, mode 2 adds it only in the ZOMBIE and AI_TRANSFORM
        // flows, and any other value adds none. For example, three items in mode 2 with the ZOMBIE
        // flow give a count of 4.
        return orderItems.size + if (enableMorePhotosMode == 1 ||
            (enableMorePhotosMode == 2 && (flow == ProductListFlow.ZOMBIE || flow == ProductListFlow.AI_TRANSFORM))) 1 else 0
    }

    companion object {
        const val ITEM_VIEW_TYPE_ORDER_ITEM = 0
        const val ITEM_VIEW_TYPE_ADD_MORE_PHOTOS = 1
    }
}
