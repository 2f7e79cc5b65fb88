/*
 * Writes an SVG rendering of a template page to a uniquely named cache file and returns a holder
 * with its path, pixel size and sort order. First the product's pixel width and height are
 * arranged as portrait or landscape. The orientation comes from the product's override, then the
 * page shape, then the first image region's shape, and otherwise defaults to landscape.
 * SvgGenerator then receives these dimensions along with the image regions, text regions and card
 * border. A failure while writing the file makes the function return null.
 */
package com.zenvatia.printicularandroid.extensions

import android.content.Context
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.SvgFileHolder
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.ui.cropingsupport.SvgGenerator
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import java.io.File
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

fun TemplatePageConfiguration.getSvgFileHolder(product: IProduct? = null, context: Context, isProductFirstOrderItem: Boolean = false, lineItem: V2LineItem) : SvgFileHolder? {
    var pixelHeight: Int
    var pixelWidth: Int

    val page = this.page

    // A null product gives 0 by 0 pixels whatever orientation is chosen.
    val width = product?.getPixelWidth(true) ?: 0
    val height = product?.getPixelHeight(true) ?: 0

    val orientationOverride = product?.productMetaData?.orientationOverride

    // Orientation only decides which of the two product sizes is the width. For example, a 1200 by
    // 1800 product on a wider-than-tall page becomes 1800 wide and 1200 high.
    when {
        orientationOverride == ProductMetaData.OrientationOverride.PORTRAIT -> {
            pixelWidth = min(width, height)
            pixelHeight = max(width, height)
        }
        orientationOverride == ProductMetaData.OrientationOverride.LANDSCAPE -> {
            pixelWidth = max(width, height)
            pixelHeight = min(width, height)
        }
        page != null -> {
            // A square page falls into the landscape branch.
            if (page.width < page.height) {
                pixelWidth = min(width, height)
                pixelHeight = max(width, height)
            } else {
                pixelWidth = max(width, height)
                pixelHeight = min(width, height)
            }
        }
        regionConfigurations.firstOrNull() is ImageRegionConfiguration -> {
            val imageRegion = regionConfigurations.first() as ImageRegionConfiguration
            // A missing image size counts as 0, so a region with neither size set is treated as
            // landscape.
            if ((imageRegion.imageWidth ?: 0f) < (imageRegion.imageHeight ?: 0f)) {
                pixelWidth = min(width, height)
                pixelHeight = max(width, height)
            } else {
                pixelWidth = max(width, height)
                pixelHeight = min(width, height)
            }
        }
        else -> {
            pixelWidth = max(width, height)
            pixelHeight = min(width, height)
        }
    }

    val svgContent = SvgGenerator().generateSvg(product, page, pixelWidth, pixelHeight, regionConfigurations.filterIsInstance<ImageRegionConfiguration>(), regionConfigurations.filterIsInstance<TextRegionConfiguration>(), product?.productMetaData?.card?.border)
    // A random UUID name keeps each call's file separate from any earlier one.
    val svgFilePath = File(context.cacheDir, "${UUID.randomUUID()}.svg")

    try {
        if (!svgFilePath.exists()) svgFilePath.createNewFile()
        // A null SVG throws here and, like any write failure, is caught below so the function
        // returns null.
        svgFilePath.writeText(svgContent!!)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }

    return SvgFileHolder(svgFilePath.path).apply {
        this.pixelWidth = pixelWidth
        this.pixelHeight = pixelHeight
        // Requires the line item to have at least one photo, because first() throws on an empty
        // list.
        if (isProductFirstOrderItem) photo = lineItem.photos.first()

        // Card sides get fixed ranks: front is 5, which also applies when no template is selected.
        // Inside-left is 4, inside-right 3, back 2, and any other type 1.
        sortOrder =  when (selectedTemplate?.templateType) {
            "card-front", null -> 5
            "card-back" -> 2
            "card-inside-left" -> 4
            "card-inside-right" -> 3
            else -> 1
        }
    }
}
