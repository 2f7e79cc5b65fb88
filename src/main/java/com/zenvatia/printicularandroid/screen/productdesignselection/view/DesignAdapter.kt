/*
 * Shows product templates in a RecyclerView while the list itself lives in the presenter. Row
 * counts and binding are delegated along with the loading flag. postUpdateToList filters a fresh
 * template list through the presenter, diffs it against the presenter's current list, stores it,
 * and then notifies the adapter of the changes.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.databinding.ItemDesignViewHolderBinding
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract

class DesignAdapter(var loading: Boolean, var isDesignerPrint: Boolean, var listPresenter: ProductDesignSelectionContract.DesignListPresenter) : RecyclerView.Adapter<DesignViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesignViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemDesignViewHolderBinding.inflate(inflater, parent, false)
        return DesignViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DesignViewHolder, position: Int) {
        listPresenter.bindDesignView(holder, position, loading)
    }

    /**
     * The row count can depend on the loading flag.
     */
    override fun getItemCount() = listPresenter.getItemCount(loading)

    fun postUpdateToList(productTemplateList: List<ProductTemplate>) {
        val currentValidTemplates = listPresenter.getCurrentValidTemplates()
        val validTemplates = listPresenter.getValidTemplates(isDesignerPrint, productTemplateList)
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = currentValidTemplates.size

            override fun getNewListSize() = validTemplates.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Rows match by template id, and getOrNull turns an out-of-range position into
                // null rather than throwing.
                return currentValidTemplates.getOrNull(oldItemPosition)?.id == validTemplates.getOrNull(newItemPosition)?.id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Contents also compare only ids, so a template that keeps its id while its other
                // fields change is not rebound.
                return currentValidTemplates.getOrNull(oldItemPosition)?.id == validTemplates.getOrNull(newItemPosition)?.id
            }
        })
        // The list is stored before dispatching, so the binds triggered by the dispatched changes
        // read the new list.
        listPresenter.setValidTemplates(validTemplates)
        result.dispatchUpdatesTo(this)
    }
}
