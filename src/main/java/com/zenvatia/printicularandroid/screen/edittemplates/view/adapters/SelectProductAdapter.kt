/*
 * Lists special products in a RecyclerView, choosing a grid or a linear row layout from the
 * presenter's isGrid flag. Both layouts are wrapped in the same SelectProductViewHolder, so the
 * presenter's bindProductView fills either one the same way by position.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.zenvatia.printicularandroid.databinding.ItemSpecialProductViewHolderGridBinding
import com.zenvatia.printicularandroid.databinding.ItemSpecialProductViewHolderLinearBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.SelectProductViewHolder

class SelectProductAdapter(
        private val listPresenter: EditTemplatesContract.ProductListPresenter
) : androidx.recyclerview.widget.RecyclerView.Adapter<SelectProductViewHolder>() {

    companion object {
        /**
         * These values are only compared within this adapter, to pick the layout in
         * onCreateViewHolder.
         */
        const val GRID_ITEM = 0
        const val LINEAR_ITEM = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, read from the presenter at call time; with isGrid
        // true the type is 0 and the grid layout is inflated.
        return if (listPresenter.isGrid()) GRID_ITEM else LINEAR_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectProductViewHolder {
        return if (viewType == GRID_ITEM) {
            val binding = ItemSpecialProductViewHolderGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SelectProductViewHolder(binding)
        } else {
            val binding = ItemSpecialProductViewHolderLinearBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SelectProductViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: SelectProductViewHolder, position: Int) {
        listPresenter.bindProductView(holder, position)
    }

    override fun getItemCount(): Int = listPresenter.getItemCount()

}
