/*
 * Feeds products into a RecyclerView by delegating to the list presenter: the presenter supplies
 * the item count and fills each holder through its ProductView interface, while the adapter only
 * inflates the row layout.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemSpecialProductViewHolderBinding
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract

class ProductAdapter(private val listPresenter: ProductCategorySelectionContract.ListPresenter) : RecyclerView.Adapter<ProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: ItemSpecialProductViewHolderBinding = ItemSpecialProductViewHolderBinding.inflate(layoutInflater, parent, false)
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // The holder is passed to the presenter as a ProductView, so the presenter decides all row
        // content.
        listPresenter.bindProductView(holder, position)
    }

    override fun getItemCount() = listPresenter.getItemCount()

}
