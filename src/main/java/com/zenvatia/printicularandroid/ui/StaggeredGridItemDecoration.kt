package com.zenvatia.printicularandroid.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Gaps of [spacing] pixels between the cells of a staggered grid: half a gap on each side of a
 * cell inside the grid, none along its outer left and right edges, and a full gap below each cell.
 */
class StaggeredGridItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val half = spacing / 2
        // Full-span items, a single column or another layout manager get only the gap below.
        if (layoutParams == null || layoutParams.isFullSpan || spanCount <= 1) {
            outRect.set(0, 0, 0, spacing)
            return
        }
        val column = layoutParams.spanIndex
        // For example, 16 px and 3 columns give left/right of 0/8, 8/8 and 8/0, so the inner gaps
        // are 16.
        outRect.left = if (column == 0) 0 else half
        outRect.right = if (column == spanCount - 1) 0 else half
        outRect.bottom = spacing
    }
}
