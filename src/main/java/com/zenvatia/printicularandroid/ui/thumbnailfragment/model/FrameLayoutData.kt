/*
 * Holds a rectangle's edges and a ratio string, with width and height clamped at zero.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

data class FrameLayoutData(val left: Int, val top: Int, val right: Int,
                           val bottom: Int, val ratio: String) {
    fun width(): Int {
        // Example: left 50 and right 30 give -20, which is returned as 0.
        val dif = right - left
        return when {
            dif < 0 -> 0
            else -> dif
        }
    }

    fun height(): Int {
        val dif = bottom - top
        return when {
            dif < 0 -> 0
            else -> dif
        }
    }
}
