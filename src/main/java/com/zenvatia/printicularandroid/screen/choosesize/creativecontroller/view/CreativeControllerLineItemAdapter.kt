/*
 * Adapts a line item list presenter to RecyclerView: it inflates one row layout per holder and
 * leaves the item count and all binding to the presenter, which fills each
 * CreativeControllerLineItemViewHolder through its setters.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerLineItemBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class CreativeControllerLineItemAdapter(
    private val listPresenter: CreativeControllerContract.LineItemListPresenter,
) : RecyclerView.Adapter<CreativeControllerLineItemViewHolder>() {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreativeControllerLineItemViewHolder {
        val binding = ItemCreativeControllerLineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CreativeControllerLineItemViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: CreativeControllerLineItemViewHolder, position: Int) {
        // Negative positions are skipped, so the presenter never receives an index it cannot look
        // up.
        if (position < 0) {
            return
        }
        
        listPresenter.bindView(holder, position)
    }
    
    override fun getItemCount() = listPresenter.getItemCount()
}
