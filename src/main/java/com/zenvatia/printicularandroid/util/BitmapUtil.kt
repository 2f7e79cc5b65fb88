package com.zenvatia.printicularandroid.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writes bitmaps to files.
 */
object BitmapUtil {

    /**
     * Writes [bitmap] to [file] as a JPEG of the given [quality] (0 to 100), replacing what the
     * file held. Returns whether the bitmap was written.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File, quality: Int): Boolean {
        // Opening the stream empties the file first; use closes the stream even when compress
        // throws.
        return FileOutputStream(file).use { out ->
            val written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            out.flush()
            written
        }
    }
}
