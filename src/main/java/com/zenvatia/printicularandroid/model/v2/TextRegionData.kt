/*
 * Describes a text region: a string with font, integer size and colour string placed in a
 * RegionData rectangle.
 */
package com.zenvatia.printicularandroid.model.v2

import com.galvaren.printicularsdk.model.jsonapi.Font

class TextRegionData(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    val text: String,
    val font: Font,
    val textSize: Int,
    val textColor: String
) : RegionData(x, y, width, height)
