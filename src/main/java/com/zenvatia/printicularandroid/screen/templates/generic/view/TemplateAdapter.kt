/*
 * Shows template covers in a RecyclerView. It only inflates rows into TemplateViewHolder instances
 * and leaves the item count, IDs, binding and clicks to the CoverListPresenter.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemTemplateBinding
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract

class TemplateAdapter(
    private val listPresenter: TemplateContract.CoverListPresenter
) : RecyclerView.Adapter<TemplateViewHolder>() {

    init {
        // IDs come from idForPosition, so two positions must not return the same ID.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val binding = ItemTemplateBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TemplateViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listPresenter.itemCount()
    }

    override fun getItemId(position: Int): Long {
        return listPresenter.idForPosition(position).toLong()
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        listPresenter.bindToView(holder, position)
        // Each bind replaces the listener, so a click reports the position from the latest bind of
        // that row.
        holder.itemView.setOnClickListener { listPresenter.onCoverSelected(position) }
    }

}
