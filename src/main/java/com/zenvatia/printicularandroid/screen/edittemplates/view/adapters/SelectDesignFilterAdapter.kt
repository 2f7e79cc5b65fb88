/*
 * Feeds a RecyclerView of design filters from a DesignFilterListPresenter; the adapter inflates
 * one ItemFilterBinding layout per row and leaves the count and the binding of each
 * SelectDesignFilterViewHolder to the presenter.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.zenvatia.printicularandroid.databinding.ItemFilterBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.SelectDesignFilterViewHolder

class SelectDesignFilterAdapter(
        val listPresenter: EditTemplatesContract.DesignFilterListPresenter
) : androidx.recyclerview.widget.RecyclerView.Adapter<SelectDesignFilterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectDesignFilterViewHolder {
        val binding = ItemFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectDesignFilterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectDesignFilterViewHolder, position: Int) {
        listPresenter.bindView(holder, position)
    }

    /**
     * Read each time RecyclerView asks, so the presenter's itemCount has to match its data
     * whenever a notify call is made.
     */
    override fun getItemCount(): Int = listPresenter.itemCount

}
