/*
 * Shows one font choice in a list: the font's name drawn in the font loaded from a file path, with
 * a radio button. Selection is kept in step across the radio button, the text view's selected
 * state and a bold or normal style. A click marks the row selected before the caller's action
 * runs.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders

import android.graphics.Typeface
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.zenvatia.printicularandroid.databinding.ItemFontBinding
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import java.io.File

/**
 * ViewHolder for font item, displays radio button with font name
 */
class TextFontViewHolder(binding: ItemFontBinding) : RecyclerView.ViewHolder(binding.root),
    EditTemplatesContract.TextFontViewHolder {

    private val fontTextView: MaterialTextView = binding.textViewFont
    private val radioButton: RadioButton = binding.radioButtonFont

    override fun setFont(fontName: String, fontLocation: String, fontInfo: IFont) {
        fontTextView.text = fontName
        try {
            // Typeface.createFromFile throws when the file cannot be read as a font. On failure
            // the name keeps the typeface the view already had, which may be from an earlier
            // binding of this reused holder.
            fontTextView.typeface = Typeface.createFromFile(File(fontLocation))
        } catch (runtimeException: RuntimeException) {
            runtimeException.printStackTrace()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun setSelected(selected: Boolean) {
        fontTextView.isSelected = selected
        radioButton.isChecked = selected

        if (selected) {
            // Bold is applied on top of the current typeface, so the loaded font family is kept.
            fontTextView.setTypeface(fontTextView.typeface, Typeface.BOLD)
        } else {
            // A normal-style typeface is derived from the current one, which undoes the bold from
            // selection.
            fontTextView.typeface = Typeface.create(fontTextView.typeface, Typeface.NORMAL)
        }
    }

    override fun setOnClickListener(action: () -> Unit) {
        itemView.setOnClickListener {
            // The row is marked selected before the action runs. Only this row changes here;
            // clearing the other rows is left to the action.
            setSelected(true)
            action()
        }
    }
}
