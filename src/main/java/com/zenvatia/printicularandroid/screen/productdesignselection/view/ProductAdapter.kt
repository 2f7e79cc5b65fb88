/*
 * Lists the products as card-size rows while holding no data itself. The presenter supplies the
 * row count and fills each ProductViewHolder by position.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemCardSizeBinding
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract

class ProductAdapter(private val listPresenter: ProductDesignSelectionContract.ProductListPresenter) : RecyclerView.Adapter<ProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemCardSizeBinding.inflate(inflater, parent, false)
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // Positions come straight from RecyclerView, so they stay within the presenter's own
        // getItemCount.
        listPresenter.bindProductView(holder, position)
    }

    override fun getItemCount() = listPresenter.getItemCount()
}
