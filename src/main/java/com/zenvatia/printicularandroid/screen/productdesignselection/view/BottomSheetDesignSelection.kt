/*
 * Shows the product design picker inside a full-height bottom sheet that cannot be dragged.
 * newInstance puts the order item position, line item position, category id and product id into
 * the arguments and keeps the creative-controller callbacks in a field. onCreate reads the
 * arguments back. onCreateView builds a ProductDesignSelectionFragment from them, hands it the
 * pending callbacks and places it in the sheet's root view. Callbacks given later through
 * setCallbacks reach the child only once onCreateView has created it.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zenvatia.printicularandroid.databinding.BottomSheetCardBinding
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.ui.BaseBottomSheet

class BottomSheetDesignSelection : BaseBottomSheet() {

    private lateinit var binding: BottomSheetCardBinding
    private var orderItemPosition: Int? = null
    private var lineItemPosition: Int? = null
    private var categoryId: Int? = null
    private var productId: String? = null
    private var fragment: ProductDesignSelectionFragment? = null
    private var tempCallbacksCreativeController: CreativeControllerFragmentCallbacks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe casts give null when a key is absent or holds another type, and a null here
        // later stops the child fragment from being created.
        orderItemPosition = arguments?.getSerializable(ORDER_ITEM_POSITION) as? Int
        lineItemPosition = arguments?.getSerializable(LINE_ITEM_POSITION) as? Int
        categoryId = arguments?.getSerializable(CATEGORY_ID) as? Int
        productId = arguments?.getSerializable(PRODUCT_ID) as? String
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetCardBinding.inflate(inflater, container, false)
        val orderItemPosition = this.orderItemPosition
        val lineItemPosition = this.lineItemPosition
        val categoryId = this.categoryId
        // Order item position and category id are required, and without either the sheet shows
        // only its empty root view. Line item position and product id may be null.
        if (orderItemPosition != null && categoryId != null) {
            // -1 when no line item position was passed in
            fragment = ProductDesignSelectionFragment.newInstance(orderItemPosition, lineItemPosition ?: -1, categoryId, productId)
            fragment?.let {
                // Pending callbacks from newInstance are passed on once and then cleared.
                tempCallbacksCreativeController?.let { callbacks ->
                    it.setCallbacks(callbacks)
                    tempCallbacksCreativeController = null
                }
                childFragmentManager.beginTransaction().apply {
                    // The root view's id serves as the child container, and replace swaps out any
                    // fragment already placed there.
                    replace(binding.root.id, it)
                    commit()
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBottomSheet()?.let { it.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT }
    }

    override fun onResume() {
        super.onResume()
        // Dragging is turned off again on each resume, so the sheet ignores drag gestures.
        getBottomSheet()?.let { getBottomSheetBehavior(it).setDraggable(false) }
    }

    /**
     * Forwards only to an existing child, so before onCreateView, or when required arguments are
     * missing, the call does nothing.
     */
    fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks) {
        fragment?.setCallbacks(callbacksCreativeController)
    }

    companion object {
        const val TAG = "BottomSheetCard"
        private const val ORDER_ITEM_POSITION = "order_item_position"
        private const val LINE_ITEM_POSITION = "line_Item_position"
        private const val CATEGORY_ID = "category_id"
        private const val PRODUCT_ID = "product_id"

        fun newInstance(orderItemPosition: Int, lineItemPosition: Int, categoryId: Int, productId: String?, callbacksCreativeController: CreativeControllerFragmentCallbacks): BottomSheetDesignSelection {
            val arguments = bundleOf(
                ORDER_ITEM_POSITION to orderItemPosition,
                LINE_ITEM_POSITION to lineItemPosition,
                PRODUCT_ID to productId,
                CATEGORY_ID to categoryId
            )
            return BottomSheetDesignSelection().apply {
                this.arguments = arguments
                // Callbacks go in a field rather than the bundle and are held until onCreateView
                // hands them to the child.
                tempCallbacksCreativeController = callbacksCreativeController
            }
        }
    }
}
