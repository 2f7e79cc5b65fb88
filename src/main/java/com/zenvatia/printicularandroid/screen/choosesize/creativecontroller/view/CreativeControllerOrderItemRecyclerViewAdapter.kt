/*
 * Adapts an order item list presenter to RecyclerView with two kinds of row: order items and an
 * "add more photos" entry. The presenter decides each position's view type and the item count.
 * onCreateViewHolder inflates the layout that matches the view type, and onBindViewHolder hands
 * the holder back to the presenter to be filled.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemAddMorePhotosBinding
import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerViewHolderBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.OrderItemListPresenter

class CreativeControllerOrderItemRecyclerViewAdapter(private val listPresenter: CreativeControllerContract.OrderItemListPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun getItemViewType(position: Int): Int {
        return listPresenter.getItemViewType(position)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is an order item, anything else is the "add more photos" entry
        return if (viewType == OrderItemListPresenter.ITEM_VIEW_TYPE_ORDER_ITEM) {
            val binding = ItemCreativeControllerViewHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            CreativeControllerOrderItemViewHolder(binding)
        } else {
            val binding = ItemAddMorePhotosBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CreativeControllerAddMorePhotos(binding)
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Negative positions are ignored rather than passed to the presenter.
        if (position < 0) {
            return
        }
        
        // The is-checks smart-cast the holder, so each call resolves to the presenter's bindView
        // overload for that kind of row; a holder of any other type is left unbound.
        if (holder is CreativeControllerOrderItemViewHolder) {
            listPresenter.bindView(holder, position)
        } else if (holder is CreativeControllerContract.AddMorePhotosView) {
            listPresenter.bindView(holder, position)
        }
    }
    
    override fun getItemCount() = listPresenter.getItemCount()
}
