/*
 * Displays text colour choices in a RecyclerView; TextColorListPresenter owns the colour list,
 * reporting its size and filling each TextColorViewHolder by position, while this adapter only
 * inflates ItemColorBinding rows.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.zenvatia.printicularandroid.databinding.ItemColorBinding
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.TextColorListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.TextColorViewHolder

class TextColorAdapter(private val listPresenter: TextColorListPresenter) :
        androidx.recyclerview.widget.RecyclerView.Adapter<TextColorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextColorViewHolder {
        val binding = ItemColorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextColorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TextColorViewHolder, position: Int) {
        // The holder may have been recycled from another position, so bindColorView is what sets
        // its current colour state.
        listPresenter.bindColorView(holder, position)
    }

    override fun getItemCount(): Int = listPresenter.getItemCount()
}
