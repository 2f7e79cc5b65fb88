package com.zenvatia.printicularandroid.util

import android.content.Context
import android.graphics.Point
import android.util.TypedValue

/**
 * Screen sizes and unit conversions.
 */
object ScreenUtils {

    /** [dp] density-independent pixels in pixels, rounded. */
    fun getPxFormDp(context: Context, dp: Float): Int {
        // Rounded to the nearest pixel: 2.5dp at density 3 is 7.5px, which gives 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics))
    }

    /** The screen's width (x) and height (y) in pixels. */
    fun getScreenDimensionsInPixels(context: Context): Point {
        val displayMetrics = context.resources.displayMetrics
        return Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}
