package com.zenvatia.printicularandroid.ui.paginationscrolllisteners

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.core.BaseCoroutine
import kotlin.math.ceil

/**
 * Pages a vertical grid by tracking the accumulated scroll offset itself instead of asking the
 * layout manager for positions.
 */
class GridPaginationScrollListener(private val layoutManager: GridLayoutManager, val paginationListener: PaginationListener) : RecyclerView.OnScrollListener(), BaseCoroutine {
    companion object {
        private const val PAGE_SAFE_HEIGHT = 0.9
        private const val VELOCITY_DISTANCE_THRESHOLD = 1000
    }

    private var scrollOffset = 0
    private var lastPoint = Point(0, 0, System.currentTimeMillis())
    /**
     * The first child may not be laid out yet at construction, so zero here is retried on each
     * scroll event.
     */
    private var itemHeight = layoutManager.getChildAt(0)?.height ?: 0
    private var spanCount = layoutManager.spanCount

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Every event adds to the offset, even while loading, so the running total stays in step
        // with the real position.
        scrollOffset += dy

        if (!paginationListener.isLoading && !paginationListener.hasLoadedLastPage) {
            // Falls back to the measured height once a child exists; until then the row-based
            // checks have no usable height.
            if (0 == itemHeight) itemHeight = layoutManager.getChildAt(0)?.measuredHeight ?: 0
            if (0 == spanCount) spanCount = layoutManager.spanCount
            val numVerticalItems = ceil(layoutManager.itemCount.toDouble() / spanCount)

            val currentPoint = Point(0, scrollOffset, System.currentTimeMillis())

            // Check the velocity of the scroll. If we project that we will pass most of the content
            // within the next second, then let's go ahead and request the next page worth of items...
            val velocity = currentPoint.getVelocityFrom(lastPoint)
            // With velocity in pixels per millisecond, this projects the offset one second ahead.
            // For example, 40 rows of 300 px give 12000 px of content, so paging starts once the
            // projection reaches 10800.
            if (scrollOffset + (VELOCITY_DISTANCE_THRESHOLD * velocity) >= (numVerticalItems * itemHeight) * PAGE_SAFE_HEIGHT) {
                paginationListener.onePageRequired()
                // Updated before returning so the next velocity is measured from this event, not
                // from an older one.
                lastPoint = currentPoint
                return
            }
            lastPoint = currentPoint

            // If we have visited enough rows to fill the screen then request a new page of items
            val itemSlots = ceil(layoutManager.height.toDouble() / itemHeight) + 1
            // The three extra rows request the next page a little before the last row comes on
            // screen.
            if (ceil(scrollOffset.toDouble() / itemHeight) + itemSlots + 3 >= numVerticalItems) {
                paginationListener.onePageRequired()
            }
        }
    }
}
