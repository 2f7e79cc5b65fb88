/*
 * Immutable settings for one image region: a transform made of scale, skew, translation and three
 * perspective terms, plus the photo, how it is displayed and an optional filter.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType

import java.io.Serializable

/**
 * With no arguments, scale is 1, every other term is 0, there is no photo, and display is
 * CENTER_CROP.
 */
data class ImageRegionSettings(
        val scaleX: Float = 1.0f,
        val scaleY: Float = 1.0f,
        val skewX: Float = 0.0f,
        val skewY: Float = 0.0f,
        val translationX: Float = 0.0f,
        val translationY: Float = 0.0f,
        val perspective0: Float = 0.0f,
        val perspective1: Float = 0.0f,
        val perspective2: Float = 0.0f,
        val photo: Photo? = null,
        val displayType: DisplayType = DisplayType.CENTER_CROP,
        val filterType: FilterType? = null) : Serializable
