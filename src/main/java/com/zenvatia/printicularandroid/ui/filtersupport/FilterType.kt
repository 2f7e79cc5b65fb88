/*
 * Defines preset color filters, each pairing twenty matrix values with a string resource id for
 * its title. Each array is four rows of five: the rows give output red, green, blue and alpha, the
 * first four columns weight the input R, G, B and A, and the fifth column is a constant offset.
 */
package com.zenvatia.printicularandroid.ui.filtersupport

import com.zenvatia.printicularandroid.R

enum class FilterType(val matrixValues: FloatArray, val title: Int) {
    /**
     * Identity: every channel passes through unchanged.
     */
    ORIGINAL(
        floatArrayOf(
            1F, 0F, 0F, 0F, 0F,
            0F, 1F, 0F, 0F, 0F,
            0F, 0F, 1F, 0F, 0F,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_original
    ),
    /**
     * All three color rows are the same luminance weights, which sum to 1, so white stays white
     * and pure green (0,255,0) becomes grey of about 182.
     */
    BLACK_AND_WHITE(
        floatArrayOf(
            0.213F, 0.715F, 0.072F, 0F, 0F,
            0.213F, 0.715F, 0.072F, 0F, 0F,
            0.213F, 0.715F, 0.072F, 0F, 0F,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_black_and_white
    ),
    /**
     * Each color channel becomes R+G+B-255, so grey 85 turns to 0 and grey 100 to 45, and any
     * pixel whose channels sum to 255 or less goes black.
     */
    HIGH_CONTRAST(
        floatArrayOf(
            1F, 1F, 1F, 0F, -255f,
            1F, 1F, 1F, 0F, -255f,
            1F, 1F, 1F, 0F, -255f,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_high_contrast
    ),
    SEPIA(
        floatArrayOf(
            0.393F, 0.769F, 0.189F, 0F, 0F,
            0.349F, 0.686F, 0.168F, 0F, 0F,
            0.272F, 0.534F, 0.131F, 0F, 0F,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_sepia
    ),
    /**
     * The alpha column adds color even to black: an opaque black pixel (alpha 255) gains 51 red
     * and 25.5 green.
     */
    WARM(
        floatArrayOf(
            1.2F, 0.2F, 0.2F, 0.2F, 0F,
            0.1F, 1.2F, 0.1F, 0.1F, 0F,
            0F, 0F, 1.2F, 0F, 0F,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_warm
    ),
    /**
     * An opaque black pixel gains 25.5 blue through the alpha column.
     */
    COOL(
        floatArrayOf(
            1.2F, 0F, 0F, 0F, 0F,
            0F, 1.2F, 0F, 0F, 0F,
            0.1F, 0.1F, 1.2F, 0.1F, 0F,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_cool
    ),
    /**
     * A milder WARM: opaque black gains 25.5 red and 12.75 green.
     */
    SIMPLE_WARM(
        floatArrayOf(
            1F, 0.1F, 0.1F, 0.1F, 0F,
            0.05F, 1F, 0.05F, 0.05F, 0F,
            0F, 0F, 1F, 0F, 0F,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_simple_warm
    ),
    SIMPLE_COOL(
        floatArrayOf(
            1F, 0F, 0F, 0F, 0F,
            0.05F, 1F, 0.05F, 0.05F, 0F,
            0.1F, 0.1F, 1F, 0.1F, 0F,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_simple_cool
    ),
    /**
     * Each row is twice the identity minus the luminance weights, and each row sums to 1, so greys
     * are unchanged while colors move further from their grey.
     */
    BOOST(
        floatArrayOf(
            1.787F, -0.715F, -0.072F, 0F, 0F,
            -0.213F, 1.285F, -0.072F, 0F, 0F,
            -0.213F, -0.715F, 1.928F, 0F, 0F,
            0F, 0F, 0F, 1F, 0F
        ),
        R.string.filter_boost
    )
}
