/*
 * Describes an image region: a photo placed in a RegionData rectangle, with translation, scale,
 * skew and three perspective values, plus optional detected face areas.
 */
package com.zenvatia.printicularandroid.model.v2

import android.hardware.camera2.params.Face
import com.zenvatia.photokit.models.Photo

/**
 * Face here is the camera2 type; the face list defaults to null and the detection flag to false.
 */
class ImageRegionData(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    val photo: Photo,
    val xTrans: Float,
    val yTrans: Float,
    val xScale: Float,
    val yScale: Float,
    val xSkew: Float,
    val ySkew: Float,
    val perspective0: Float,
    val perspective1: Float,
    val perspective2: Float,
    val areasOfInterest: List<Face>? = null,
    val hasAttemptedAreaOfInterestDetection: Boolean = false,
    val designerPrintTemplateId: String? = null,
    val designerPrintVariantTemplateId: String? = null
) : RegionData(x, y, width, height)
