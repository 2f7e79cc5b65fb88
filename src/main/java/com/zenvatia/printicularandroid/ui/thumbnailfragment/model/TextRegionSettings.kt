/*
 * Resolved text styling for a region, used for both the default and the current settings of a
 * TextRegionConfiguration. textSize defaults to 12 and alignment to CENTER.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.galvaren.printicularsdk.model.jsonapi.base.IFont

data class TextRegionSettings(
        val color: IColor,
        val text: String,
        val textSize: Int = DEFAULT_TEXT_SIZE,
        val font: IFont?,
        val alignment: TextAlignment = TextAlignment.CENTER) {

    companion object {
        const val DEFAULT_TEXT_SIZE = 12
    }
}
