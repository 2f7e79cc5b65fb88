/*
 * Shows one swatch in a text-colour picker by tinting an image with the parsed colour. It marks
 * selection on both the swatch and the item, and on click it selects itself before calling back.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders

import android.graphics.Color
import android.graphics.PorterDuff

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.databinding.ItemColorBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

class TextColorViewHolder(binding: ItemColorBinding) :
        RecyclerView.ViewHolder(binding.root), EditTemplatesContract.TextColorViewHolder {

    private val colorImageView = binding.imageViewColor

    override fun setColor(color: String) {
        // Any string that Color.parseColor rejects falls back to black instead of throwing.
        val colorInt = try {
            Color.parseColor(color)
        } catch (ignore: Exception) {
            Color.BLACK
        }
        colorImageView.setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY)
    }

    override fun setSelected(selected: Boolean) {
        colorImageView.isSelected = selected
        itemView.isSelected = selected
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        itemView.setOnClickListener {
            // Only this holder is selected here, and other swatches stay selected unless the
            // onClick handler clears them.
            setSelected(true)
            onClick()
        }
    }
}
