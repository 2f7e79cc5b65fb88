/*
 * Backs a RecyclerView of image filters with a FilterListPresenter: the adapter only inflates item
 * views, while the presenter supplies the item count and fills each FilterViewHolder by position,
 * so the list's contents live entirely in the presenter.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemImageFilterViewHolderBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.FilterViewHolder

class FilterAdapter(
        private val filterListPresenter: EditTemplatesContract.FilterListPresenter
) : RecyclerView.Adapter<FilterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        // Every row uses this one layout, so viewType is ignored; attachToParent is false because
        // RecyclerView adds the view itself.
        val binding = ItemImageFilterViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )

        return FilterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        filterListPresenter.bindFilterView(holder, position)
    }

    override fun getItemCount(): Int {
        return filterListPresenter.getItemCount()
    }
}
