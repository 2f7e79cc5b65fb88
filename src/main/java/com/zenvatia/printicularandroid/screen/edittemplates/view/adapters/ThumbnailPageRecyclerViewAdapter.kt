/*
 * Shows page thumbnails in a RecyclerView whose count and contents come from a presenter, and
 * turns a region selection inside any page into a page-change callback. Each holder gets its own
 * selection listener, which reports the presenter's currently selected index followed by that
 * holder's own position and leaves the reaction to the caller.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.zenvatia.printicularandroid.databinding.ItemThumbnailEditTemplatePageBinding
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.ThumbnailPageViewHolder

class ThumbnailPageRecyclerViewAdapter(
    private val listPresenter: EditTemplatesContract.ThumbnailPageListPresenter,
    private val selectionListener: (previousIndex: Int, newIndex: Int) -> Unit
) : RecyclerView.Adapter<ThumbnailPageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailPageViewHolder {
        // Declared before the listener so the listener can capture it. The variable is read only
        // when a selection fires, by which time it holds the created holder.
        var viewHolder: ThumbnailPageViewHolder? = null
        val itemBinding = ItemThumbnailEditTemplatePageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val regionSelectionListener = object : DesignActionListeners.SelectionListener {
            override fun onItemSelected(productTemplateRegion: ProductTemplateRegion?) {
                // The fallback to 0 applies only while viewHolder is still null, not when the
                // holder lacks an adapter position.
                selectionListener(listPresenter.getSelectedIndex(), viewHolder?.bindingAdapterPosition ?: 0)
            }
        }
        viewHolder =
            ThumbnailPageViewHolder(itemBinding, regionSelectionListener)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ThumbnailPageViewHolder, position: Int) =
        listPresenter.bindView(holder, position)

    override fun getItemCount(): Int = listPresenter.getItemCount()
}
