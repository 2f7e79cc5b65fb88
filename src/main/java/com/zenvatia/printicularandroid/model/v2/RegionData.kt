package com.zenvatia.printicularandroid.model.v2

import java.io.Serializable

/**
 * A region on a page: its position and size. ImageRegionData and TextRegionData add what the
 * region shows.
 */
open class RegionData(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float
) : Serializable
