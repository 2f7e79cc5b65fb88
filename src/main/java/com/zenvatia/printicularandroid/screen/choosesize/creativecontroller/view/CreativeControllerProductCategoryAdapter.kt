/*
 * Adapts a product-category presenter to a RecyclerView: item count, view type and binding all
 * come from the presenter. The adapter builds linear or grid holders to match the presenter's view
 * type. recalculateValidProducts lets callers rebuild the presenter's valid list, and callers then
 * notify the adapter themselves.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryGridViewHolderBinding
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryLinearViewHolderBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.model.ViewType

class CreativeControllerProductCategoryAdapter(val listPresenter: CreativeControllerContract.ProductCategoryListPresenter): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type from the presenter, so the whole list is either all
        // linear rows or all grid cells.
        return listPresenter.getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // LIST_ITEM's ordinal selects the linear holder. Any other value falls through to the grid
        // holder.
        return if (viewType == ViewType.LIST_ITEM.ordinal) {
            ItemProductCategoryLinearViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                CreativeControllerProductCategoryLinearViewHolder(binding)
            }
        } else {
            ItemProductCategoryGridViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                CreativeControllerProductCategoryGridViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders that implement ProductCategoryView are passed to the presenter. Any other
        // holder is left unbound.
        if (position >= 0 && holder is CreativeControllerContract.ProductCategoryView) {
            listPresenter.bindView(holder, position)
        }
    }

    override fun getItemCount(): Int = listPresenter.getItemCount()

    /**
     * This only updates the presenter's data and sends no adapter notification. The view holder
     * follows it with notifyDataSetChanged.
     */
    fun recalculateValidProducts(){
        listPresenter.updateValidCategoryList()
    }
}
