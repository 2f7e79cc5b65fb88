/*
 * Shows template thumbnails in a RecyclerView whose count, layout choice and per-item content all
 * come from a presenter, and hands one shared region selection listener to every holder.
 * getItemViewType asks the presenter for a type without passing the position, so every item uses
 * the same layout at any given time.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemThumbnailEditTemplateBinding
import com.zenvatia.printicularandroid.databinding.ItemThumbnailEditTemplateMaxWidthBinding
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.ThumbnailItemViewHolder

class ThumbnailRecyclerViewAdapter(
    private val listPresenter: EditTemplatesContract.ThumbnailListPresenter,
    private val regionSelectionListener: DesignActionListeners.SelectionListener
) : RecyclerView.Adapter<ThumbnailItemViewHolder>() {

    override fun getItemViewType(position: Int): Int = listPresenter.getViewType()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailItemViewHolder {
        // VIEW_TYPE_SINGLE picks the max-width item layout and any other value falls to the
        // default thumbnail layout. Both branches build the same holder type with the same
        // listener and differ only in the inflated binding.
        if (viewType == EditTemplatesContract.ThumbnailListPresenter.VIEW_TYPE_SINGLE) {
            val itemBinding = ItemThumbnailEditTemplateMaxWidthBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ThumbnailItemViewHolder(itemBinding, regionSelectionListener)
        } else {
            val itemBinding = ItemThumbnailEditTemplateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ThumbnailItemViewHolder(itemBinding, regionSelectionListener)
        }
    }

    override fun onBindViewHolder(holder: ThumbnailItemViewHolder, position: Int) =
        listPresenter.bindView(holder, position)

    override fun getItemCount(): Int = listPresenter.getItemCount()
}
