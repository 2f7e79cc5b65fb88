package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds room before the first item and after the last one, so that in a snapping list the first
 * and last items can also come to rest in the middle of the list, like the items between them.
 * Works along the list's orientation (vertical unless a horizontal LinearLayoutManager is set).
 */
class HeaderFooterDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        // state.itemCount is the item count of the current layout pass, so first and last follow
        // the items being laid out.
        if (position == RecyclerView.NO_POSITION || itemCount == 0) return
        val isFirst = position == 0
        // A single item is both first and last and gets room on both sides.
        val isLast = position == itemCount - 1
        if (!isFirst && !isLast) return

        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        val parentSize = if (horizontal) parent.width - parent.paddingLeft - parent.paddingRight
        else parent.height - parent.paddingTop - parent.paddingBottom
        val itemSize = measuredSize(view, parent, horizontal)
        // Example: a list 1000 px tall with a 300 px item gives (1000 - 300) / 2 = 350 px. An item
        // larger than the list gives 0, never a negative offset.
        val offset = ((parentSize - itemSize) / 2).coerceAtLeast(0)

        if (horizontal) {
            if (isFirst) outRect.left = offset
            if (isLast) outRect.right = offset
        } else {
            if (isFirst) outRect.top = offset
            if (isLast) outRect.bottom = offset
        }
    }

    /** The item's size along the list, measuring it first if it has not been laid out yet. */
    private fun measuredSize(view: View, parent: RecyclerView, horizontal: Boolean): Int {
        val laidOut = if (horizontal) view.width else view.height
        // A size of 0 means the item has not been laid out yet, which happens when offsets are
        // asked for before the first layout.
        if (laidOut > 0) return laidOut
        val params = view.layoutParams
        val fixed = if (horizontal) params?.width else params?.height
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only a fixed pixel size is
        // taken from the layout params.
        if (fixed != null && fixed > 0) return fixed
        // The cross axis is measured EXACTLY at the list's size, and the list axis AT_MOST, so the
        // item reports its wrapped length along the list.
        val widthSpec = if (horizontal) View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.AT_MOST)
        else View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = if (horizontal) View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST)
        view.measure(widthSpec, heightSpec)
        return if (horizontal) view.measuredWidth else view.measuredHeight
    }
}
