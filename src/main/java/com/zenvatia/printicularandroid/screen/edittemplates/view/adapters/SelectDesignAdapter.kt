/*
 * Shows product template designs in a RecyclerView in either a grid or a linear layout, leaving
 * counting and binding to a DesignListPresenter. The isLoading flag is passed to the presenter on
 * both count and bind, so the presenter decides which rows exist while loading. postUpdateToList
 * diffs the presenter's current valid templates against a freshly filtered list, updates the
 * presenter, then dispatches per-item change notifications.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.databinding.ItemDesignViewHolderGridBinding
import com.zenvatia.printicularandroid.databinding.ItemDesignViewHolderLinearBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.SelectDesignGridViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.SelectDesignLinearViewHolder

class SelectDesignAdapter(
        var isLoading: Boolean,
        var isDesignerPrint: Boolean,
        var listPresenter: EditTemplatesContract.DesignListPresenter
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    companion object {
        private const val LINEAR_ITEM = 0
        private const val GRID_ITEM = 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on the presenter's layout mode and not on the position, so all
        // rows share one type at any moment.
        return if (listPresenter.isGridLayout()) GRID_ITEM else LINEAR_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return if (viewType == GRID_ITEM) {
            val binding = ItemDesignViewHolderGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SelectDesignGridViewHolder(binding)
        } else {
            val binding = ItemDesignViewHolderLinearBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SelectDesignLinearViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // Only holders implementing DesignItemView are bound; any other holder is left as it was.
        if (holder is EditTemplatesContract.DesignItemView)
            listPresenter.bindView(holder, position, isLoading)
    }

    override fun getItemCount(): Int = listPresenter.getItemCount(isLoading)

    fun postUpdateToList(productTemplateList: List<ProductTemplate>) {
        // old is captured before updateValidTemplates runs, and new is computed from the supplied
        // list filtered by isDesignerPrint.
        val old = listPresenter.getCurrentValidTemplates()
        val new = listPresenter.getValidTemplates(isDesignerPrint, productTemplateList)
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return old.getOrNull(oldItemPosition)?.id == new.getOrNull(newItemPosition)?.id
            }

            override fun getOldListSize(): Int = old.size

            override fun getNewListSize(): Int = new.size

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Contents are compared by id as well, so a template whose id is unchanged never
                // receives a change notification.
                return old.getOrNull(oldItemPosition)?.id == new.getOrNull(newItemPosition)?.id
            }
        })
        // The presenter is updated before the diff is dispatched, so counts and binds triggered by
        // the notifications read its updated state.
        listPresenter.updateValidTemplates()
        diffResult.dispatchUpdatesTo(this)
    }

    fun setIsLoading(loading: Boolean) {
        // Only stores the flag and sends no notification, so the change shows up at the next
        // getItemCount or bind.
        isLoading = loading
    }
}
