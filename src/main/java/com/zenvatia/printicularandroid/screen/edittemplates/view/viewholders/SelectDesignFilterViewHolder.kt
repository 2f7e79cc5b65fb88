/*
 * Shows one design-filter chip: a text name, a selected state set on the root layout, and a click
 * callback forwarded from the item view.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemFilterBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

class SelectDesignFilterViewHolder(binding: ItemFilterBinding) : RecyclerView.ViewHolder(binding.root),
        EditTemplatesContract.DesignFilterItemView {

    val layout = binding.root
    private val nameTextView = binding.textViewFilterName

    override fun setName(name: String) {
        nameTextView.text = name
    }

    override fun setSelected(selected: Boolean) {
        // layout is the binding root, which is the same view as itemView, so this marks the whole
        // item selected.
        layout.isSelected = selected
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        itemView.setOnClickListener { onClick() }
    }
}
