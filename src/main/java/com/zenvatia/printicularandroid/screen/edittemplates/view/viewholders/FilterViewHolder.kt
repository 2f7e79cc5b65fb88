/*
 * Shows one image-filter choice in a RecyclerView: a label from a string resource, a preview photo
 * loaded with Glide, a bold label when selected, and a click callback on the whole item. The
 * filter is drawn by putting the filter type's color matrix on the ImageView as a color filter
 * over whatever Glide loads.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.databinding.ItemImageFilterViewHolderBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType

class FilterViewHolder(binding: ItemImageFilterViewHolderBinding) : RecyclerView.ViewHolder(binding.root), EditTemplatesContract.ImageFilterView {

    private val filterNameTextView: TextView = binding.textViewImageFilterName
    private val filterImageView: ImageView = binding.imageViewImageFilter

    /**
     * name is a string resource id, so setText(Int) looks the text up instead of showing the
     * number.
     */
    override fun setFilterName(name: Int) {
        filterNameTextView.setText(name)
    }

    override fun setSelected(selected: Boolean) {
        itemView.isSelected = selected
        if (selected) {
            filterNameTextView.typeface = Typeface.DEFAULT_BOLD
        } else {
            filterNameTextView.typeface = Typeface.DEFAULT
        }
    }

    override fun setFilterImage(filterImage: Photo?, filterType: FilterType) {
        GlideApp.with(filterImageView).load(filterImage?.uri)
            .into(filterImageView)
        // The tint sits on the view, not on the bitmap, so rebinding with another filterType
        // changes only the color filter. A null photo passes a null uri to Glide.
        val colorMatrix = ColorMatrix(filterType.matrixValues)
        filterImageView.colorFilter = ColorMatrixColorFilter(colorMatrix)
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        itemView.setOnClickListener {
            onClick()
        }
    }
}
