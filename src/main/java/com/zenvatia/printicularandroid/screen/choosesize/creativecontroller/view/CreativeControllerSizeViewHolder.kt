/*
 * Row for one size option: it builds its label from the product's display fields and runs the
 * caller's action when the row is tapped.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerSizeBinding
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class CreativeControllerSizeViewHolder(binding: ItemCreativeControllerSizeBinding) : RecyclerView.ViewHolder(binding.root), CreativeControllerContract.SizeView {

    private val nameTextView: TextView = binding.textViewSize

    override fun setName(product: IProduct) {
        // Label rule: when size and finish are both non-blank they are joined with a space, e.g.
        // "4x6" and "Matte" give "4x6 Matte"; a size alone gives the size; otherwise the short
        // description is used, even if a finish is set.
        nameTextView.text = if (!product.displaySize.isNullOrBlank() && !product.displayFinish.isNullOrBlank()) {
            "${product.displaySize} ${product.displayFinish}"
        } else {
            if (!product.displaySize.isNullOrBlank()) product.displaySize else product.shortDescription
        }
    }

    override fun setOnClickListener(action: () -> Unit) {
        itemView.setOnClickListener {
            action.invoke()
        }
    }

}
