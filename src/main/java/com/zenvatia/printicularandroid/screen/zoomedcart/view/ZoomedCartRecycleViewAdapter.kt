/*
 * Inflates an ItemZoomedImageBinding for each ZoomedCartViewHolder and leaves item count and
 * binding to the ListPresenter, which holds the photo list and the designer preview flag. The
 * activity rebinds shifted rows through notifyItemRemoved and notifyItemRangeChanged after a
 * deletion.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemZoomedImageBinding
import com.zenvatia.printicularandroid.screen.zoomedcart.presenter.ListPresenter

/**
 * Adapter for the zoomed cart images; binding is delegated to the [ListPresenter].
 */
class ZoomedCartRecycleViewAdapter(val listPresenter: ListPresenter) :
    RecyclerView.Adapter<ZoomedCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoomedCartViewHolder {
        val binding = ItemZoomedImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ZoomedCartViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ZoomedCartViewHolder, position: Int) {
        // Negative positions are ignored and never reach the ListPresenter.
        if (position < 0) {
            return
        }
        listPresenter.bindView(holder, position)
    }

    override fun getItemCount(): Int = listPresenter.getItemCount()
}
