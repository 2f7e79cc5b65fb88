/*
 * Asks for another page when a list run by a LinearLayoutManager has scrolled past all of its
 * attached children, in either orientation. It checks only while no page is loading and the last
 * page has not been reached. It compares the scroll offset plus the visible extent with a running
 * sum of the children's sizes.
 */
package com.zenvatia.printicularandroid.ui.paginationscrolllisteners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.core.BaseCoroutine
import timber.log.Timber

class LinearPaginationScrollListener(private val layoutManager: LinearLayoutManager, val paginationListener: PaginationListener) : RecyclerView.OnScrollListener(), BaseCoroutine {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!paginationListener.isLoading && !paginationListener.hasLoadedLastPage) {
            var contentDisplayed = if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) recyclerView.computeHorizontalScrollOffset() else recyclerView.computeVerticalScrollOffset()
            // Adds the layout manager's extent along the scroll axis.
            contentDisplayed += if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) layoutManager.width else layoutManager.height

            // The loop adds child sizes until the sum reaches contentDisplayed, so i ends at
            // childCount only if every child was added. For example, with offset 0 and height
            // 1000, three 200-pixel children give sums 0, 200 and 400, so i becomes 3 and a page
            // is requested; with six such children the loop stops at i 5.
            var totalHeightOfAllVisibleItems = 0
            var i = 0
            val childCount = layoutManager.childCount
            while (i <= childCount) {
                val itemAtIndex = layoutManager.getChildAt(i)
                if (totalHeightOfAllVisibleItems < contentDisplayed && itemAtIndex != null) {
                    totalHeightOfAllVisibleItems += if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) itemAtIndex.width else itemAtIndex.height
                    i++
                } else break
            }
            // No child stopped the scan
            if (i > childCount) i = -1

            Timber.d("Can page: ${i >= layoutManager.childCount}")
            // With no children attached, i stays 0 and a page is requested at once.
            if (i >= layoutManager.childCount) {
                Timber.d("paging")
                paginationListener.onePageRequired()
            }
        }
    }
}
