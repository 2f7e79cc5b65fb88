package com.zenvatia.printicularandroid.screen.edittemplates.view

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * @param bottomSheet the bottom sheet view
 */
internal class BottomSheetGlobalLayoutListener(
        private val bottomSheet: View,
        private val activity: EditTemplateActivity,
        private val contentView: ConstraintLayout
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Runs once: the listener removes itself before translating, so later layout passes don't
     * shift the content again. By now the sheet's height is measured.
     */
    override fun onGlobalLayout() {
        // Remove layout listener
        bottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Move the content up by the bottom sheet's height
        activity.animateMainContentViewTranslation(contentView, -1f * bottomSheet.height)
    }
}
