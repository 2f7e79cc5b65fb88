/*
 * Wraps the Google Photos permission card, which bind shows when passed true and hides with GONE
 * otherwise, so a hidden card takes no space.
 */
package com.zenvatia.printicularandroid.screen.addphotos.viewholders

import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemSelectPermissionGoogleBinding

class SelectPermissionViewHolder(binding: ItemSelectPermissionGoogleBinding) : RecyclerView.ViewHolder(binding.root) {

    private val cardBase: CardView = binding.cardBase

    fun bind(isSelectGooglePhotosPermissionButton: Boolean) {
        cardBase.visibility = if (isSelectGooglePhotosPermissionButton) View.VISIBLE else View.GONE
    }
}
