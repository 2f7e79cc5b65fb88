/*
 * Wraps the storage permission card: bind shows it when passed true and hides it with GONE
 * otherwise, so a hidden card leaves no gap in the list.
 */
package com.zenvatia.printicularandroid.screen.addphotos.viewholders

import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemStoragePermissionBinding

class StoragePermissionViewHolder(binding: ItemStoragePermissionBinding) : RecyclerView.ViewHolder(binding.root) {

    private val cardBase: CardView = binding.cardBase

    fun bind(isShowPhotosPermissionButton: Boolean) {
        if (isShowPhotosPermissionButton) {
            cardBase.visibility = View.VISIBLE
        } else {
            cardBase.visibility = View.GONE
        }
    }
}
