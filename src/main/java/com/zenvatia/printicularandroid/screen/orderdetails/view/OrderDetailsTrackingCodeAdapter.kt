/*
 * Lists tracking codes with one row per code, passing each row its code and a parcel number. The
 * row count is the size of the list given to the constructor.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemTrackingCodeBinding

class OrderDetailsTrackingCodeAdapter(private val trackingCodes: List<String>) : RecyclerView.Adapter<OrderDetailsTrackingCodeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailsTrackingCodeViewHolder {
        val binding = ItemTrackingCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderDetailsTrackingCodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderDetailsTrackingCodeViewHolder, position: Int) {
        // Positions start at zero, so adding one numbers the parcels from 1, and the third code
        // shows as parcel 3.
        holder.setLink(trackingCodes[position], position + 1)
    }

    override fun getItemCount(): Int {
        return trackingCodes.size
    }

}
