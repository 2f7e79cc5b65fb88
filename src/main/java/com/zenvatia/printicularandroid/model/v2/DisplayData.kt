/*
 * Holds width and height plus an optional overlay and a list of regions.
 */
package com.zenvatia.printicularandroid.model.v2

class DisplayData(val width: Float, val height: Float, val overlay: String? = null, val regionData: List<RegionData>? = null)
