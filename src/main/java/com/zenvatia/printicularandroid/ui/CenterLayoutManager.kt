/*
 * Only the padding on the scroll axis is overridden; the cross axis keeps the RecyclerView's own
 * padding. smoothScrollToPosition swaps in a scroller that lines up the centres of the item and
 * the list instead of the nearest edges, and it moves at a fixed 100 ms per inch.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager that scrolls items to the centre of the list. Padding of half the
 * free space ([screenSize] minus [itemSize]) at both ends lets the first and last items reach
 * the centre too.
 */
class CenterLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val screenSize: Int,
    private val itemSize: Int
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Integer halving is used here. For example, a screen of 1080 and an item of 300 give 390. An
     * item wider than the screen gives 0 rather than negative padding.
     */
    private val endPadding: Int
        get() = ((screenSize - itemSize) / 2).coerceAtLeast(0)

    /**
     * These getters replace the RecyclerView's own padding on the layout axis.
     */
    override fun getPaddingLeft(): Int = if (orientation == HORIZONTAL) endPadding else super.getPaddingLeft()

    override fun getPaddingRight(): Int = if (orientation == HORIZONTAL) endPadding else super.getPaddingRight()

    override fun getPaddingTop(): Int = if (orientation == VERTICAL) endPadding else super.getPaddingTop()

    override fun getPaddingBottom(): Int = if (orientation == VERTICAL) endPadding else super.getPaddingBottom()

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = CenterSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * The snap preference is ignored, and the result is the box centre minus the view centre.
         * For a box of 0..1080 and a view of 100..400, that is 540 - 250 = 290, which moves the
         * view 290 px.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

        /**
         * At 480 dpi this gives 100 / 480, about 0.21 ms per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
            MILLISECONDS_PER_INCH / displayMetrics.densityDpi
    }

    private companion object {
        const val MILLISECONDS_PER_INCH = 100f
    }
}
