/*
 * Asks for another page when the items shown in a staggered grid reach the end of the adapter. It
 * adds the count of attached children to the first visible position of the first span: 14 plus 6
 * against 20 items calls onePageRequired.
 */
package com.zenvatia.printicularandroid.ui.paginationscrolllisteners

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenvatia.printicularandroid.core.BaseCoroutine

class StaggeredGridPaginationScrollListener(private val layoutManager: StaggeredGridLayoutManager, val paginationListener: PaginationListener) : RecyclerView.OnScrollListener(), BaseCoroutine {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!paginationListener.isLoading && !paginationListener.hasLoadedLastPage) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisible = layoutManager.findFirstVisibleItemPositions(null).let { positions ->
                if (positions.isNotEmpty()) positions[0] else 0
            }
            // A negative first position means no item is visible, so no page is asked for.
            if (visibleItemCount + firstVisible >= totalItemCount && firstVisible >= 0) {
                paginationListener.onePageRequired()
            }
        }
    }
}
