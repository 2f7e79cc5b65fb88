/*
 * Bottom sheet dialog that collects a coupon code and passes it to whatever was set as
 * submitCouponListener. onViewCreated binds the two lateinit views, tints them with the accent
 * color and focuses the field. onResume then clicks the field, relying on the fragment lifecycle
 * running onViewCreated first. Pressing the keyboard's editor action submits the current text
 * together with this fragment, so the listener can dismiss or keep the sheet.
 */
package com.zenvatia.printicularandroid.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvatia.printicularandroid.R

class BottomSheetCoupon : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
    /**
     * If this is null when the editor action fires, the submission goes nowhere.
     */
    var submitCouponListener: SubmitCouponListener? = null

    private lateinit var textInputLayoutCoupon: TextInputLayout
    private lateinit var textInputEditTextCoupon: TextInputEditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_coupon, container, false)
    }

    override fun onResume() {
        super.onResume()
        textInputEditTextCoupon.performClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textInputLayoutCoupon = view.findViewById(R.id.text_input_layout_coupon)
        textInputEditTextCoupon = view.findViewById(R.id.text_input_edit_text_coupon)

        textInputLayoutCoupon.setBoxBackgroundColorResource(R.color.colorAccent)
        textInputLayoutCoupon.setBoxStrokeColor(
            ContextCompat.getColor(context!!, R.color.colorAccent)
        )
        textInputLayoutCoupon.defaultHintTextColor =
            ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.colorAccent))

        // Every editor action submits, whatever its action id or key event, and returning true
        // marks it consumed.
        textInputEditTextCoupon.setOnEditorActionListener { _, _, _ ->
            submitCoupon()
            true
        }

        textInputEditTextCoupon.requestFocus()
    }

    private fun submitCoupon() {
        // editableText may be null; that case sends an empty string, so the listener always
        // receives a non-null String, possibly empty.
        val couponString = textInputEditTextCoupon.editableText?.toString()
        if (couponString != null) {
            submitCouponListener?.submitCoupon(couponString, this)
        } else {
            submitCouponListener?.submitCoupon("", this)
        }
    }

    companion object {
        const val TAG = "BottomSheetCoupon"
        /**
         * Takes no arguments, so the listener must be set on the returned instance before any
         * submission.
         */
        fun newInstance(): BottomSheetCoupon {
            return BottomSheetCoupon()
        }
    }

}
