/*
 * Lists shipping options in a RecyclerView and keeps one selected option inside the adapter.
 * Binding marks a row selected when its option equals the stored selection. A tap updates that
 * selection, redraws only the previous and new rows, then reports the option through the click
 * callback. The list is a public var, so a caller that replaces it must also notify the adapter.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption
import com.zenvatia.printicularandroid.databinding.ItemShippingOptionBinding
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.ShippingMethodViewHolder

class ShippingOptionAdapter(
    var printServiceShippingMethods: List<IShippingOption>,
    private var selectedShippingMethod: IShippingOption? = null,
    private var currency: String,
    private val onClick: (IShippingOption) -> Unit
): RecyclerView.Adapter<ShippingMethodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingMethodViewHolder =
        ShippingMethodViewHolder(ItemShippingOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ShippingMethodViewHolder, position: Int) {
        val shippingOption = printServiceShippingMethods[position]
        holder.setShippingModelDetails(shippingOption, currency)
        // Selection is matched by equality, so while the stored selection is null every row shows
        // as unselected.
        holder.itemView.isSelected = selectedShippingMethod == shippingOption
        holder.setSelected(holder.itemView.isSelected)
        holder.itemView.setOnClickListener {
            setSelectedShippingOption(shippingOption)
            onClick(shippingOption)
        }
    }

    override fun getItemCount(): Int = printServiceShippingMethods.size

    private fun setSelectedShippingOption(shippingOption: IShippingOption) {
        var prevPosition = -1
        // The previous row is only looked up when it differs from the tapped one, so re-tapping
        // the selected option redraws just that row once.
        if (selectedShippingMethod != null && selectedShippingMethod != shippingOption) {
            prevPosition = printServiceShippingMethods.indexOf(selectedShippingMethod!!)
        }
        selectedShippingMethod = shippingOption
        if (prevPosition >= 0) {
            notifyItemChanged(prevPosition)
        }
        val currentPosition = printServiceShippingMethods.indexOf(shippingOption)
        if (currentPosition >= 0) {
            notifyItemChanged(currentPosition)
        }
    }
}
