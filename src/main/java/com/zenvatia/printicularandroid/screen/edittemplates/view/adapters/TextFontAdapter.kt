/*
 * Shows a presenter's font list in a RecyclerView. The adapter only inflates item views and builds
 * holders, while the presenter supplies the item count and fills each holder by position, so
 * changes to the list must go through the presenter.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemFontBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.TextFontViewHolder

class TextFontAdapter(private val listPresenter: EditTemplatesContract.TextFontListPresenter) :
    RecyclerView.Adapter<TextFontViewHolder>() {

    /**
     * Every item uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextFontViewHolder {
        val itemBinding =
            ItemFontBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextFontViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: TextFontViewHolder, position: Int) =
        listPresenter.bindFontView(holder, position)

    override fun getItemCount(): Int = listPresenter.getItemCount()
}
