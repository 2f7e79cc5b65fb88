/*
 * Picks the variant of a product template whose first page has the same aspect ratio as a given
 * product. The product ratio is long edge over short edge, taken from the photo-book cover size,
 * from a "w:h" ratio override, or else from the pixel size. Variants are sorted by how far their
 * first page's ratio lies from it. The nearest one is returned only if it falls within the
 * repository's tolerance.
 */
package com.zenvatia.printicularandroid.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import kotlin.math.max
import kotlin.math.min

/**
 * Returns null when the product is null or has a zero pixel edge, when the template has no
 * variants, or when the best variant has no pages or misses the tolerance.
 */
fun ProductTemplate.getVariantFromProduct (product: IProduct?): ProductTemplateVariant? {
    val productPixelWidth: Int = product?.getPixelWidth(true) ?: 0
    val productPixelHeight: Int = product?.getPixelHeight(true) ?: 0
    // Dividing the long edge by the short edge makes the ratio independent of orientation, so
    // 3000x2000 and 2000x3000 both give 1.5.
    val productMaxEdgeLength = max(productPixelWidth, productPixelHeight)
    val productMinEdgeLength = min(productPixelWidth, productPixelHeight)

    // Prevent imagery with 0px in any edge
    if (productMaxEdgeLength == 0 || productMinEdgeLength == 0) {
        return null
    }

    val ratioOverride = product?.productMetaData?.ratioOverride

    // Get the aspect ratio for the product. Photo books use the cover size, other products
    // use the ratio override when present and the pixel size otherwise.
    val ratio: Double = if (product?.isPhotoBookProduct() == true) {
        val photoBookMetaData = product.productMetaData?.photoBookMetaData
        val photoBookCoverWidth = photoBookMetaData?.cover?.width ?: 0.0
        val photoBookCoverHeight = photoBookMetaData?.cover?.height ?: 0.0
        val maxPhotoBookCoverEdgeLength = max(photoBookCoverWidth, photoBookCoverHeight)
        val minPhotoBookCoverEdgeLength = min(photoBookCoverWidth, photoBookCoverHeight)
        maxPhotoBookCoverEdgeLength / minPhotoBookCoverEdgeLength
    } else {
        if (ratioOverride == null) {
            productMaxEdgeLength.toDouble() / productMinEdgeLength.toDouble()
        } else {
            // The override must read like "4:3", which gives 4/3 ≈ 1.333; a value without a colon
            // or with non-numeric parts throws instead of returning null.
            val ratioNumbers = ratioOverride.split(":")
            val widthRatio = ratioNumbers[0].toDouble()
            val heightRatio = ratioNumbers[1].toDouble()
            max(widthRatio, heightRatio)  / min(widthRatio, heightRatio)
        }
    }

    // Example: for ratio 1.5, a variant whose first page is 1800x1200 (difference 0) sorts ahead
    // of one at 2000x2000 (difference 0.5); variants without pages get Double.MAX_VALUE and sort
    // last.
    this.variants
        ?.sortedWith(
            Comparator<ProductTemplateVariant> { t1, t2 ->
                val t1Template = t1.pages.firstOrNull()
                val t1Ratio = if (t1Template != null) {
                    kotlin.math.abs(ratio - getTemplateRatio(t1Template))
                } else {
                    Double.MAX_VALUE
                }

                val t2Template = t2.pages.firstOrNull()
                val t2Ratio = if (t2Template != null) {
                    kotlin.math.abs(ratio - getTemplateRatio(t2Template))
                } else {
                    Double.MAX_VALUE
                }
                compareValues(t1Ratio, t2Ratio)
            }
        )
        ?.firstOrNull()
        ?.let {
            val productTemplatePage = it.pages.firstOrNull()
            return@getVariantFromProduct if (productTemplatePage != null) {
                // The closest variant is only accepted when its ratio is within 0.01 of the product ratio.
                return if (kotlin.math.abs(ratio - getTemplateRatio(productTemplatePage)) < TemplateRepository.TEMPLATES_RATIO_TOLERANCE) {
                    it
                } else {
                    null
                }
            } else {
                null
            }
        }

    // Reached when variants is null or the list is empty.
    return null
}

/**
 * Long edge over short edge of the page, so it compares with the product ratio whatever the page's
 * orientation.
 */
private fun getTemplateRatio(productTemplateImageArea: ProductTemplatePage): Double {
    return max(productTemplateImageArea.width.toDouble(), productTemplateImageArea.height.toDouble()) / min(productTemplateImageArea.width.toDouble(), productTemplateImageArea.height.toDouble())
}
