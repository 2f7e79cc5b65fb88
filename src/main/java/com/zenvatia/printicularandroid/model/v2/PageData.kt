/*
 * Bundles one page's settings: its position, display layout, component images, template ids, an
 * SVG generation flag and an SVG holder.
 */
package com.zenvatia.printicularandroid.model.v2

import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.model.SvgFileHolder

/**
 * Every field has a default, so PageData() gives a page at position 0 with no data.
 */
class PageData(
    val pagePosition: Int = 0,
    val displayData: DisplayData? = null,
    val shouldGenerateSvg: Boolean = false,
    val componentImages: MutableList<ComponentImage>? = null,
    val productTemplateId: String? = null,
    val productTemplateVariantId: String? = null,
    val svgFileHolder: SvgFileHolder? = null
)
