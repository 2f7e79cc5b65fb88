/*
 * View holder for the "add more photos" row; it only forwards taps on the button container to
 * whatever action the presenter supplies.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemAddMorePhotosBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class CreativeControllerAddMorePhotos(binding: ItemAddMorePhotosBinding) :
    RecyclerView.ViewHolder(binding.root), CreativeControllerContract.AddMorePhotosView {
    
    private val layout: FrameLayout = binding.llButton
    
    /**
     * Each call replaces the previous listener.
     */
    override fun setOnClick(onClick: () -> Unit) {
        layout.setOnClickListener {
            onClick.invoke()
        }
    }
}
