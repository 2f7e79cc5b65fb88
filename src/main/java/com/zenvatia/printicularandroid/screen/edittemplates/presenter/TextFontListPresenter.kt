/*
 * Filters the font list down to fonts whose isAvailable() is true and binds each one to a font row
 * view holder, keeping track of a single selected font. The filtered list is cached at
 * construction and refreshed only when updateAvailableFonts is called, so positions and item count
 * follow that cached list.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

/**
 * Presenter class responsible for handling [IFont] items
 * being shown in a [RecyclerView].
 */
class TextFontListPresenter(private var fonts: List<IFont>,
                            private var selectedFont: IFont? = null,
                            private var onFontSelectedListener: DesignActionListeners.TextFontConfigListener
) : EditTemplatesContract.TextFontListPresenter {
    private var availableFonts: List<IFont> = emptyList()

    init {
        updateAvailableFonts()
    }

    override fun bindFontView(holder: EditTemplatesContract.TextFontViewHolder, position: Int) {
        val font = availableFonts[position]
        holder.setFont(font.name.orEmpty(), font.localPath.orEmpty(), font)
        holder.setSelected(selectedFont == font)
        // The clicked row is marked selected, but no other row is cleared here. The previous
        // selection, which may be null, is passed to the listener along with the new font.
        holder.setOnClickListener({
            val old = selectedFont
            selectedFont = font
            holder.setSelected(true)
            onFontSelectedListener.onFontSelected(font, old)
        })
    }

    override fun getItemCount(): Int {
        return availableFonts.size
    }

    override fun updateAvailableFonts() {
        availableFonts = fonts.filter { font -> font.isAvailable() }
    }
}
