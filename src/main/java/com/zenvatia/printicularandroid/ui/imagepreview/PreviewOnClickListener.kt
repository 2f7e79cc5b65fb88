/*
 * Callback through which the preview dialog reports the visible photo and its page index when the
 * cart button is pressed.
 */
package com.zenvatia.printicularandroid.ui.imagepreview

import com.zenvatia.photokit.models.Photo

interface PreviewOnClickListener {
    fun onAddToCart(photo: Photo, position: Int)
}
