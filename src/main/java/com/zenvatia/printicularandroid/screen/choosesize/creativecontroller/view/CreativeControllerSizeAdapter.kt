/*
 * Adapter for the size list that holds no data of its own: the item count and the binding of each
 * row are taken from the size list presenter, and each holder gets its own freshly inflated size
 * row.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerSizeBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class CreativeControllerSizeAdapter(
    val listPresenter: CreativeControllerContract.SizeListPresenter
) : RecyclerView.Adapter<CreativeControllerSizeViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CreativeControllerSizeViewHolder {
        val binding = ItemCreativeControllerSizeBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return CreativeControllerSizeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CreativeControllerSizeViewHolder, position: Int) {
        // A negative position, such as -1 for no position, returns at once so the presenter is
        // never asked to bind it.
        if (position < 0) {
            return
        }

        listPresenter.bindView(holder, position)
    }

    override fun getItemCount(): Int {
        return listPresenter.getItemCount()
    }

    /**
     * Only the presenter's valid category list is rebuilt here; this method makes no notify call,
     * so rows are not redrawn by it.
     */
    fun recalculateValidProducts() {
        listPresenter.updateValidCategoryList()
    }
}
