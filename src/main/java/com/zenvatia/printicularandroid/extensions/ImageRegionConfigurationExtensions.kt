/*
 * Turns a template region's edited transform into ImageRegionConfiguration values.
 * saveRegionConfiguration takes a region-to-view ratio and a view-to-image cover scale from the
 * two private helpers. Scale and skew are multiplied by maxScale and that ratio, and translation
 * by ratio times the cover scale. It then marks the configuration edited and resets the component
 * image's uploaded flag.
 */
package com.zenvatia.printicularandroid.extensions

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.screen.edittemplates.model.TemplateRegionInformation
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import kotlin.math.max
import kotlin.math.min

fun ImageRegionConfiguration.saveRegionConfiguration(regionInformation: TemplateRegionInformation,
                                                     region: ProductTemplateImageRegion?,
                                                     filter: FilterType? = null) {
    // Missing image dimensions become 0, which sends widthScale and heightScale to their fallback
    // of 1.
    val width = imageWidth ?: 0f
    val height = imageHeight ?: 0f
    val containerWidth = regionInformation.viewWidth
    val containerHeight = regionInformation.viewHeight
    // A null region yields zero sizes, so the ratio and every scale, skew and translation below
    // become 0 for a nonzero view.
    val regionWidth = region?.width?.toFloat() ?: 0f
    val regionHeight = region?.height?.toFloat() ?: 0f

    val ratio = calculateRegionScale(containerWidth,
                                     containerHeight,
                                     regionWidth,
                                     regionHeight,
                                     ImageSizeCalculator.isPortrait(width,
                                                                    height))
    val scale = calculateImageScale(regionInformation.viewWidth,
                                    regionInformation.viewHeight,
                                    regionInformation.imageWidth,
                                    regionInformation.imageHeight)
    // Example: region image 2000x1000 over stored image 1000x1000 gives widthScale 2, heightScale
    // 1, maxScale 2.
    val heightScale = if (height > 0) regionInformation.imageHeight / height else 1f
    val widthScale = if (width > 0) regionInformation.imageWidth / width else 1f
    val maxScale = max(widthScale, heightScale)

    hasBeenEdited = true
    scaleX = regionInformation.xScale * maxScale * ratio
    scaleY = regionInformation.yScale * maxScale * ratio
    skewX = regionInformation.xSkew * maxScale * ratio
    skewY = regionInformation.ySkew * maxScale * ratio
    translationX = regionInformation.xTranslation * (ratio * scale)
    translationY = regionInformation.yTranslation * (ratio * scale)
    perspective0 = regionInformation.perspective0
    perspective1 = regionInformation.perspective1
    perspective2 = regionInformation.perspective2
    filterType = filter
    this.region = region
    // Skipped when componentImage is null.
    componentImage?.isUploaded = false
}

/**
 * Example: view 500x400, region 1000x1200 gives ratios 2 and 3, so 3 if portrait, else 2.
 */
private fun calculateRegionScale(width: Float, height: Float, imgWidth: Float, imgHeight: Float, isPortrait: Boolean): Float {
    val widthRatio = imgWidth / width
    val heightRatio = imgHeight / height
    return if (isPortrait) max(widthRatio, heightRatio) else min(widthRatio, heightRatio)
}

/**
 * Cover fit: view 400x300 over image 800x400 gives 0.5 and 0.75, returning 0.75.
 */
private fun calculateImageScale(viewWidth: Float, viewHeight: Float, imageWidth: Float, imageHeight: Float): Float {
    val scaleX = viewWidth / imageWidth
    val scaleY = viewHeight / imageHeight
    return max(scaleX, scaleY)
}
