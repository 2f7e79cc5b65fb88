/*
 * RecyclerView adapter that holds no data of its own and defers both the item count and the
 * binding to the photo list presenter. Each time the list asks for the count, it gets whatever the
 * presenter reports at that moment.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemOrderItemViewHolderBinding
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract

class OrderItemAdapter(
    private val photoListPresenter: NewChooseSizeContract.PhotoListPresenter
) : RecyclerView.Adapter<OrderItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemViewHolder {
        // attachToParent is false because RecyclerView attaches the item view itself.
        val binding = ItemOrderItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderItemViewHolder, position: Int) {
        photoListPresenter.bind(holder, position)
    }

    override fun getItemCount(): Int {
        return photoListPresenter.getItemCount()
    }
}
