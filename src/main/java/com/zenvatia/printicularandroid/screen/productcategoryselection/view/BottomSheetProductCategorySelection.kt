/*
 * Shows product category selection inside a non-draggable bottom sheet by hosting a
 * ProductCategorySelectionFragment as a child fragment. newInstance puts the order item position,
 * line item position, category id and product id into the arguments bundle and keeps the callbacks
 * in a field. onCreate reads those arguments back, onCreateView builds the child fragment from
 * them, passes it the pending callbacks once and places it in the root view, and onResume turns
 * off dragging. setCallbacks only reaches the child after onCreateView has run.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zenvatia.printicularandroid.databinding.BottomSheetProductCategoriesBinding
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.ui.BaseBottomSheet

class BottomSheetProductCategorySelection : BaseBottomSheet() {

    /**
     * Filled in onCreate from the arguments; each stays null when its argument is missing or has
     * an unexpected type.
     */
    private var orderItemPosition: Int? = null
    private var lineItemPosition: Int? = null
    private var productCategoryId: Int? = null
    private var productId: String? = null

    private lateinit var binding: BottomSheetProductCategoriesBinding
    private var fragment: ProductCategorySelectionFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getSerializable hands back the stored value as an Any-like object, so the is-checks
        // below keep only an Int or a String and drop anything else.
        val orderItemPosition = arguments?.getSerializable(ORDER_ITEM_POSITION)
        val lineItemPosition = arguments?.getSerializable(LINE_ITEM_POSITION)
        val productCategoryId = arguments?.getSerializable(PRODUCT_CATEGORY_ID)
        val productId = arguments?.getSerializable(PRODUCT_ID)

        if (orderItemPosition is Int) {
            this.orderItemPosition = orderItemPosition
        }

        if (lineItemPosition is Int) {
            this.lineItemPosition = lineItemPosition
        }

        if (productCategoryId is Int) {
            this.productCategoryId = productCategoryId
        }

        if (productId is String) {
            this.productId = productId
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetProductCategoriesBinding.inflate(inflater, container, false)
        // Local copies let the null checks smart-cast these mutable properties.
        val orderItemPosition = orderItemPosition
        val lineItemPosition = lineItemPosition
        val productCategoryId = productCategoryId
        // Without an order item position or a category id no child fragment is created, and the
        // sheet shows only its empty root.
        if (orderItemPosition == null || productCategoryId == null) return binding.root
        // A missing line item position is passed on as -1.
        fragment = ProductCategorySelectionFragment.newInstance(orderItemPosition, lineItemPosition ?: -1, productCategoryId, productId)
        /**
         * Workaround for subviews of BottomSheets that want access to the Activity callbacks.
         */
        fragment?.let { fragment ->
            tempCallbacksCreativeController?.let {
                // The callbacks are handed over once and then cleared, so a later onCreateView
                // does not pass them again.
                fragment.setCallbacks(it)
                tempCallbacksCreativeController = null
            }
            val transaction = childFragmentManager.beginTransaction()
            // The root view's id is used as the container, so the child fragment fills the sheet's
            // whole content.
            transaction.replace(binding.root.id, fragment)
            transaction.commit()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // If the sheet view is not available yet, dragging is left unchanged.
        val bottomSheet = getBottomSheet() ?: return
        getBottomSheetBehavior(bottomSheet).isDraggable = false

    }
    /**
     * Workaround for subviews of BottomSheets that want access to the Activity callbacks.
     */
    private var tempCallbacksCreativeController: CreativeControllerFragmentCallbacks? = null

    /**
     * Does nothing until onCreateView has created the child fragment.
     */
    fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks) {
        fragment?.setCallbacks(callbacksCreativeController)
    }

    companion object {
        const val TAG = "BottomSheetProductCategory"
        private const val ORDER_ITEM_POSITION = "order_item_position"
        private const val LINE_ITEM_POSITION = "line_Item_position"
        private const val PRODUCT_CATEGORY_ID = "product_category_id"
        private const val PRODUCT_ID = "product_id"

        /**
         * The callbacks are kept in a field rather than in the bundle and are handed to the child
         * fragment in onCreateView.
         */
        fun newInstance(orderItemPosition: Int, lineItemPosition: Int, productCategoryId: Int, productId: String?, callbacksCreativeController: CreativeControllerFragmentCallbacks): BottomSheetProductCategorySelection {
            val sheet = BottomSheetProductCategorySelection()
            sheet.arguments = bundleOf(ORDER_ITEM_POSITION to orderItemPosition, LINE_ITEM_POSITION to lineItemPosition, PRODUCT_CATEGORY_ID to productCategoryId, PRODUCT_ID to productId)
            sheet.tempCallbacksCreativeController = callbacksCreativeController
            return sheet
        }
    }

}
