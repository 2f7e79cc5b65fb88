/*
 * Shows a bottom sheet listing the order's line items that can't be reordered, with positive and
 * negative buttons that run handlers from the caller. newInstance puts the line items in the
 * arguments bundle and sets the handlers on the instance. onCreate reads the items back,
 * onCreateView inflates the binding, and onViewCreated fills the list and wires the buttons. From
 * onResume on, the sheet opens fully expanded and dismisses itself once it comes to rest
 * collapsed, half-expanded or hidden.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.BottomSheetUnavailableLineItemsBinding
import java.io.Serializable

/**
 * Bottom sheet that lists the line items that can't be reordered and lets the user confirm or cancel.
 */
class BottomSheetUnavailableLineItems : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, which the fragment runs before onViewCreated reads it.
     */
    private lateinit var binding: BottomSheetUnavailableLineItemsBinding

    private lateinit var title: TextView

    /**
     * Read from the arguments in onCreate, which runs both after newInstance and after recreation,
     * so the list outlives state saving.
     */
    private lateinit var lineItems: List<V2LineItem>
    private lateinit var recyclerView: RecyclerView
    private lateinit var buttonPositive: Button
    private lateinit var onPositivePress: () -> Unit
    private lateinit var buttonNegative: Button
    private lateinit var onNegativePress: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lineItems = arguments?.getSerializable(LINE_ITEMS)
        val onPositivePressListener = arguments?.getSerializable(ON_POSITIVE_PRESS)
        val onNegativePressListener = arguments?.getSerializable(ON_NEGATIVE_PRESS)
        // Erasure lets only List itself be checked; the V2LineItem element type is cast without a
        // check.
        if (lineItems is List<*>) {
            this.lineItems = lineItems as List<V2LineItem>
        }
        if (onPositivePressListener is Function0<*>) {
            // newInstance keeps the handlers on the instance and no longer stores them here, as
            // they hold the screen, which cannot be serialized when its state is saved.
            this.onPositivePress = onPositivePressListener as () -> Unit
        }
        if (onNegativePressListener is Function0<*>) {
            this.onNegativePress = onNegativePressListener as () -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        val sheetDialog = this.dialog
        sheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { it ->
            BottomSheetBehavior.from(it).apply {
                // Zero peek height together with the expanded state means the sheet opens fully
                // and has no partly shown resting position.
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = 0
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Settling and dragging pass through untouched; only a resting state other
                        // than expanded closes the dialog.
                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED,
                            BottomSheetBehavior.STATE_HIDDEN,
                            BottomSheetBehavior.STATE_HALF_EXPANDED -> dismiss()
                            else -> {
                                //Do nothing
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        //Do nothing
                    }
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetUnavailableLineItemsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding.recyclerViewOrderItems

        // initialize view for this fragment.
        recyclerView.adapter = OrderDetailsInvalidLineItemsAdapter(lineItems, true) { }
        title = binding.textViewTitle
        buttonPositive = binding.buttonPositive
        // With a handler set, only the handler runs and the sheet does not dismiss itself;
        // otherwise the press just closes it.
        buttonPositive.setOnClickListener { if (::onPositivePress.isInitialized) onPositivePress.invoke() else dismiss() }
        buttonNegative = binding.buttonNegative
        buttonNegative.setOnClickListener { if (::onNegativePress.isInitialized) onNegativePress.invoke() else dismiss() }
    }

    override fun getTheme(): Int {
        // Applies the app's bottom sheet dialog style in place of the default dialog theme.
        return R.style.BottomSheetDialogTheme
    }

    companion object {
        const val TAG = "BottomSheetUnavailableLineItems"

        private const val LINE_ITEMS = "line_items"
        private const val ON_POSITIVE_PRESS = "on_positive_press"
        private const val ON_NEGATIVE_PRESS = "on_negative_press"

        fun newInstance(
            lineItems: List<V2LineItem>,
            onPositiveButtonPress: () -> Unit,
            onNegativeButtonPress: () -> Unit,
        ): BottomSheetUnavailableLineItems {
            return BottomSheetUnavailableLineItems().apply {
                // as? yields null for a value that is not Serializable, so the bundle stores null
                // rather than throwing here. The handlers are held by the instance and are not
                // restored after recreation, where the buttons only close the sheet.
                arguments = bundleOf(
                    LINE_ITEMS to lineItems as? Serializable
                )
                // Assigned on the fresh instance before it is attached, so onViewCreated finds
                // both handlers initialized.
                onPositivePress = onPositiveButtonPress
                onNegativePress = onNegativeButtonPress
            }
        }
    }

}
