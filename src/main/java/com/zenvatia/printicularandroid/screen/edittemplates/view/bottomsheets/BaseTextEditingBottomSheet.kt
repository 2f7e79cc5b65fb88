package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration

abstract class BaseTextEditingBottomSheet(
    val cardView: MaterialCardView,
    val recyclerView: RecyclerView? = null,
    baseBottomSheetListener: BaseBottomSheetActionListener
) : BaseBottomSheet(cardView, null, recyclerView, baseBottomSheetListener),
    EditTemplatesContract.BaseTextEditingViewHolder {

    companion object {
        const val MACRO_SEARCH_INDEX_INCREMENT: Int = 20
        const val MICRO_SEARCH_INDEX_INCREMENT: Int = 1
    }

    override fun onExpand() {}
    override fun onCollapse() {}
    override var listener: DesignActionListeners.TextRegionConfigEditListener? = null
    override fun onHalfExpand() {}

    abstract override fun init(textRegionConfig: TextRegionConfiguration, configListener: DesignActionListeners.TextRegionConfigEditListener, analyticsTracker: AnalyticsTracker)

    override fun onDoneClicked() {
        hideBottomSheet()
    }

    override fun onCancelClicked(textRegionConfig: TextRegionConfiguration) {
        hideBottomSheet()
    }

    /**
     * Searches the maximum size supported by the bounds of a text region configuration. By
     * searching using an incremental search, the first result should be accurate.
     */
    protected fun determineMaxSize(textRegionConfig: TextRegionConfiguration): Int {
        // Works on a copy so the search can change the text size without touching the caller's
        // config.
        val tempConfig = textRegionConfig.clone()
        val minSize = textRegionConfig.minimumTextSize
        tempConfig.textSize = minSize
        // A coarse search in steps of 20 goes past the limit; stepping back one step gives a size
        // that still fits to start the fine search from.
        val indexMacro = (findMaxSizeByIncrement(
            tempConfig,
            minSize,
            MACRO_SEARCH_INDEX_INCREMENT
        )
                - MACRO_SEARCH_INDEX_INCREMENT)
        tempConfig.textSize = indexMacro
        // The fine search changes tempConfig in place; its return value is not needed.
        findMaxSizeByIncrement(tempConfig, indexMacro, MICRO_SEARCH_INDEX_INCREMENT)
        // The fine loop stops at the first size that breaches, so the largest fitting size is one
        // below it. Example: a breach at 47 gives 46.
        return tempConfig.textSize - 1
    }

    private fun findMaxSizeByIncrement(
        textRegionConfiguration: TextRegionConfiguration,
        initialTextSize: Int,
        indexIncrement: Int
    ): Int {
        var textSize = initialTextSize
        // Stops when there is no listener or the size would breach the bounds
        while (listener?.wouldUpdateBreachBounds(textRegionConfiguration) == false) {
            // A negative size is reset to the starting size, or to one step below zero if that is
            // higher, before the next step.
            if (textSize < 0) {
                textSize = maxOf(initialTextSize, -indexIncrement)
            }
            textSize += indexIncrement
            textRegionConfiguration.textSize = textSize
        }
        return textSize
    }
}
