/*
 * Adapter for calendar page editing that puts one info page at row 0 and a calendar month page on
 * every later row. Binding is handed to the page-list presenter, which also supplies the row
 * count. Drag operations arrive as adapter positions and are shifted down by one before they reach
 * the presenter or the move listener, so presenter indices count only month pages.
 */
package com.zenvatia.printicularandroid.screen.bookedit.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenvatia.printicularandroid.databinding.ItemCalendarInfoPageBinding
import com.zenvatia.printicularandroid.databinding.ItemPhotoBookPageBinding
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract

class CalendarEditPageListAdapter(
    private val listPresenter: PhotoBookEditContract.PageListPresenter,
    private val selectedCategory: CategoryListItem?,
    private val clickListener: (position: Int) -> Unit,
    private val moveListener: (fromPosition: Int, toPosition: Int) -> Unit,
) : PhotoBookPageListAdapter() {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val INFO_PAGE = 0
        private const val CALENDAR_PAGE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoBookPageViewHolder {
        return if (viewType == INFO_PAGE) {
            val binding = ItemCalendarInfoPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            CalendarEditInfoPageViewHolder(binding)
        } else {
            // Declared before construction so the click lambda can capture it and read the
            // holder's current bindingAdapterPosition at click time; a click before assignment
            // reports 0.
            var viewHolder: PhotoBookEditPageListViewHolder? = null

            viewHolder = PhotoBookEditPageListViewHolder(
                selectedCategory = selectedCategory,
                binding = ItemPhotoBookPageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
                onClick = { frameType ->
                    clickListener.invoke(
                        viewHolder?.bindingAdapterPosition ?: 0,
                    )
                },
            )

            viewHolder
        }
    }

    override fun onBindViewHolder(holder: PhotoBookPageViewHolder, position: Int) {
        // Row 0 always got an info holder from onCreateViewHolder, so this cast matches.
        if (position == 0) {
            listPresenter.bindInfoPageView(holder as CalendarEditInfoPageViewHolder, position)
            return
        }
        listPresenter.bindPageListView(holder as PhotoBookEditPageListViewHolder, position)
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return INFO_PAGE
        }
        return CALENDAR_PAGE
    }

    override fun getItemCount(): Int = listPresenter.itemCount

    /**
     * The info row stays fixed; only month rows can be dragged.
     */
    override fun isDraggable(position: Int): Boolean = position > 0

    override fun insert(from: Int, to: Int) {
        // Subtracts the info row: dragging adapter row 3 to row 1 reaches the presenter as 2 to 0.
        listPresenter.insert(from - 1, to - 1)
    }

    override fun swap(from: Int, to: Int) {
        listPresenter.swap(from - 1, to - 1)
    }

    override fun moved(from: Int, to: Int) {
        moveListener.invoke(from - 1, to - 1)
    }
}
