/*
 * Wraps a separator row that has no data to bind; it only holds the inflated layout so the list
 * can show it.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemLineItemSeparatorBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class SeparatorViewHolder(binding: ItemLineItemSeparatorBinding) : RecyclerView.ViewHolder(binding.root),
    PlaceOrderNewContract.SeparatorViewHolder
