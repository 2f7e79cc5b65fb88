/*
 * Shared image-loading constant: a default thumbnail quality of 80.
 */
package com.zenvatia.printicularandroid.ui

object GlideConstants {
    const val DEFAULT_THUMBNAIL_QUALITY = 80
}
