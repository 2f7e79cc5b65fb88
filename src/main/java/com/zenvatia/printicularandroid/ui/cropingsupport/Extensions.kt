/*
 * Draws a view onto a canvas backed by a new ARGB_8888 bitmap of the view's current width and
 * height, and returns that bitmap.
 */
package com.zenvatia.printicularandroid.ui.cropingsupport

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

fun View.toBitmap(): Bitmap {
    // A view that has not been laid out has zero width or height, and Bitmap.createBitmap throws
    // on either.
    val returnedBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(returnedBitmap)
    this.draw(canvas)
    return returnedBitmap
}
