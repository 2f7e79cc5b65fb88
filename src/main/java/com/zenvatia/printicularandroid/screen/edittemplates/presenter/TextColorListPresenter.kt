/*
 * Backs a list of text-colour swatches, one per colour in the given order. The selected colour
 * defaults to the first entry and is matched by id. A click highlights the clicked swatch and
 * passes the new and old colours to the listener.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

class TextColorListPresenter(
    private val textColors: List<IColor>,
    private var selectedTextColor: IColor? = textColors.firstOrNull(),
    private val onColorSelectedListener: DesignActionListeners.TextColorConfigListener
) : EditTemplatesContract.TextColorListPresenter {

    companion object {
        private const val DEFAULT_COLOR = "#000000"
    }

    override fun bindColorView(holder: EditTemplatesContract.TextColorViewHolder, position: Int) {
        val textColor = textColors[position]
        // A colour without a hex value is shown as black.
        holder.setColor(textColor.hex ?: DEFAULT_COLOR)
        holder.setSelected(textColor.id == selectedTextColor?.id)
        holder.setOnClickListener {
            val old = selectedTextColor
            selectedTextColor = textColor
            // Only this holder is highlighted here; the previously selected swatch stays
            // highlighted until it is bound again, and the listener receives the old colour for
            // that purpose.
            holder.setSelected(true)
            onColorSelectedListener.onColorSelected(textColor, old)
        }
    }

    override fun getItemCount(): Int {
        return textColors.size
    }
}
