/*
 * Callback receiving a submitted coupon string and the sheet that sent it.
 */
package com.zenvatia.printicularandroid.ui

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

interface SubmitCouponListener {
    fun submitCoupon(couponString: String, fragment: BottomSheetDialogFragment)
}
