/*
 * Shows a bottom sheet that lists the payment configurations of an order and reports the one the
 * user taps. newInstance stores the order and the callback in plain fields, not in the fragment's
 * arguments. A sheet that is recreated without them therefore finds them null, and onCreate
 * dismisses it. onCreateView sets binding, which onViewCreated then reads. onViewCreated turns the
 * order into a list through ClientPrintServiceUtils.getPaymentConfigs and hands that list and the
 * callback to PaymentMethodAdapter.
 */
package com.zenvatia.printicularandroid.ui.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.BottomSheetPaymentMethodBinding
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils

class BottomSheetPaymentMethod : BottomSheetDialogFragment(){
    companion object {
        const val TAG = "BottomSheetPaymentMethod"

        fun newInstance(printicularOrder: PrinticularOrder, onPaymentMethodClickListener: (PaymentConfiguration) -> Unit): BottomSheetPaymentMethod =
            BottomSheetPaymentMethod().apply {
                this.printicularOrder = printicularOrder
                this.onPaymentMethodSelected = onPaymentMethodClickListener
            }
    }

    private var printicularOrder: PrinticularOrder? = null
    private var onPaymentMethodSelected: ((PaymentConfiguration) -> Unit)? = null
    private lateinit var paymentMethodRecyclerView: RecyclerView
    /**
     * This is assigned in onCreateView and must be set before onViewCreated reads it.
     */
    private lateinit var binding: BottomSheetPaymentMethodBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (printicularOrder == null || onPaymentMethodSelected == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        BottomSheetPaymentMethodBinding.inflate(inflater, container, false).apply { binding = this }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paymentMethodRecyclerView = binding.recyclerViewPaymentMethods
        paymentMethodRecyclerView.adapter = PaymentMethodAdapter(ClientPrintServiceUtils.getPaymentConfigs(printicularOrder), onPaymentMethodSelected)
    }

    /**
     * Gives the dialog the BottomSheetDialogTheme style instead of the default one.
     */
    override fun getTheme() = R.style.BottomSheetDialogTheme
}
