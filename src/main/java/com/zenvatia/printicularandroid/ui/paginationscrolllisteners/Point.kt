/*
 * A timed position whose getVelocityFrom gives the y change per elapsed time.
 */
package com.zenvatia.printicularandroid.ui.paginationscrolllisteners

data class Point(val x: Int, val y: Int, val timeReached: Long) {
    fun getVelocityFrom(start: Point): Double = (y - start.y) * 1.toDouble() / (timeReached - start.timeReached)
}
