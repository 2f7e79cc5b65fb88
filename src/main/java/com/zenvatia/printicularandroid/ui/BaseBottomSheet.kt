/*
 * Base class for bottom sheet dialogs that open fully expanded and close once they leave that
 * state. On each resume it finds the dialog's sheet container and forces it expanded with no peek
 * height. It then registers a callback that dismisses on collapse, half-expand or hide.
 */
package com.zenvatia.printicularandroid.ui

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvatia.printicularandroid.R

open class BaseBottomSheet : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * Returns null before the dialog exists or if it has no view with this id; onResume then skips
     * all setup.
     */
    protected fun getBottomSheet(): FrameLayout? = dialog?.findViewById(R.id.design_bottom_sheet)

    protected fun getBottomSheetBehavior(bottomSheet: FrameLayout): BottomSheetBehavior<View> =
        BottomSheetBehavior.from(bottomSheet)

    override fun onResume() {
        super.onResume()

        getBottomSheet()?.let {
            val bottomSheetBehavior = getBottomSheetBehavior(it)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // A peek height of zero leaves no visible collapsed position, so dragging down either
            // returns to expanded or reaches a state that dismisses.
            bottomSheetBehavior.peekHeight = 0
            bottomSheetBehavior.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Any move away from fully expanded closes the sheet
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED,
                        BottomSheetBehavior.STATE_HALF_EXPANDED,
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            dismiss()
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

}
