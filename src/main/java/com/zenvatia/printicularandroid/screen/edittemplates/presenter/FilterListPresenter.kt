/*
 * Backs a list with one row per FilterType constant, in declaration order, each showing that
 * filter on the photo. Selection is a local index; a click updates it and tells the listener, but
 * other rows keep their old highlight until the adapter binds them again.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType

class FilterListPresenter(
    private val photo: Photo?,
    private val onFilterSelectedListener: DesignActionListeners.OnFilterSelectedListener
) : EditTemplatesContract.FilterListPresenter {

    private var selectedIndex: Int = 0

    override fun bindFilterView(holder: EditTemplatesContract.ImageFilterView, position: Int) {
        val selected = position == selectedIndex
        // Position indexes the enum directly, so it must lie in 0 until getItemCount().
        FilterType.values()[position].let { filterType ->
            holder.setFilterName(filterType.title)
            holder.setFilterImage(photo, filterType)
            holder.setSelected(selected)
            holder.setOnClickListener {
                // Recorded before the listener runs, so any re-bind it triggers already sees the
                // new selection.
                selectedIndex = position
                onFilterSelectedListener.onFilterSelected(FilterType.values()[position])
            }
        }
    }

    override fun getItemCount(): Int = FilterType.values().size

    override fun setInitialSelection(index: Int) {
        this.selectedIndex = index
    }
}
