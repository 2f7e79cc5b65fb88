package com.zenvatia.printicularandroid.screen.bookedit.view

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-to-reorder for the book page list: a long press drags a page the
 * [PhotoBookPageListAdapter] marks draggable, over other draggable pages only. Each step moves the
 * page in the adapter's data ([PhotoBookPageListAdapter.insert]); when the drag ends, the whole
 * move from its first to its last position is reported once ([PhotoBookPageListAdapter.moved]).
 */
class PhotoBookEditItemTouchHelper : ItemTouchHelper.Callback() {

    /**
     * dragFrom is the position where the drag started and is set on the first move only. dragTo
     * follows every step. Both go back to NO_POSITION in clearView, so a drag that never moved
     * reports nothing.
     */
    private var dragFrom = RecyclerView.NO_POSITION
    private var dragTo = RecyclerView.NO_POSITION

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val adapter = recyclerView.adapter as? PhotoBookPageListAdapter ?: return 0
        val position = viewHolder.bindingAdapterPosition
        // Returning 0 turns off both drag and swipe for this page, so fixed pages cannot be picked
        // up.
        if (position == RecyclerView.NO_POSITION || !adapter.isDraggable(position)) return 0
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val adapter = recyclerView.adapter as? PhotoBookPageListAdapter ?: return false
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // The target must be draggable too, so a page can never be dropped among fixed pages.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || !adapter.isDraggable(to)) {
            return false
        }
        // Later steps start from the page's current position, so only the first step records where
        // the drag began.
        if (dragFrom == RecyclerView.NO_POSITION) dragFrom = from
        dragTo = to
        adapter.insert(from, to)
        // The adapter's data is moved before the notification, so the RecyclerView reads the new
        // order.
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val adapter = recyclerView.adapter as? PhotoBookPageListAdapter
        // A drag that ends where it began (dragFrom == dragTo) is not reported.
        if (adapter != null && dragFrom != RecyclerView.NO_POSITION && dragFrom != dragTo) {
            adapter.moved(dragFrom, dragTo)
        }
        dragFrom = RecyclerView.NO_POSITION
        dragTo = RecyclerView.NO_POSITION
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Pages are not swiped away.
    }

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun isLongPressDragEnabled(): Boolean = true
}
