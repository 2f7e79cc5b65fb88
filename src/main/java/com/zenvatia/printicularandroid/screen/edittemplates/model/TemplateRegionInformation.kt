package com.zenvatia.printicularandroid.screen.edittemplates.model

/**
 * A data class that wraps all the required information for setting a template region.
 */
data class TemplateRegionInformation(val xTranslation: Float, val yTranslation: Float,
                                     val xScale: Float, val yScale: Float, val xSkew: Float, val ySkew: Float,
                                     val perspective0: Float, val perspective1: Float, val perspective2: Float,
                                     val viewWidth: Float, val viewHeight: Float, val imageWidth: Float,
                                     val imageHeight: Float)
