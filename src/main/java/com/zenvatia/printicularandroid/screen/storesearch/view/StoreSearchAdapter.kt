/*
 * Feeds a RecyclerView of store rows from a ListPresenter: the adapter only inflates
 * ItemStoreBinding rows, while the presenter supplies the row count and fills each holder.
 */
package com.zenvatia.printicularandroid.screen.storesearch.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemStoreBinding
import com.zenvatia.printicularandroid.screen.storesearch.presenter.ListPresenter

class StoreSearchAdapter(val listPresenter: ListPresenter) : RecyclerView.Adapter<StoreSearchViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreSearchViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself, and attaching it
        // here would give it a parent twice.
        val binding = ItemStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoreSearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StoreSearchViewHolder, position: Int) {
        listPresenter.bindView(holder,position)
    }

    override fun getItemCount(): Int {
        return listPresenter.getItemCount()
    }
}
