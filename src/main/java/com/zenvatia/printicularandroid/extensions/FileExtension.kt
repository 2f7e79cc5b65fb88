/*
 * Copies a file into the remote-images folder under the app files directory and returns the copy's
 * absolute path, or null when the copy fails.
 */
package com.zenvatia.printicularandroid.extensions

import android.content.Context
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import java.io.File
import java.io.IOException
import kotlin.io.FileAlreadyExistsException

fun File.saveToImageFilesDirectory(context: Context, tracker: AnalyticsTracker): String? {
    val directory = File(context.filesDir, ExtensionConstants.IMAGE_LOCATION)
    if (!directory.exists()) {
        directory.mkdir()
    }

    val fileLocation = File(directory, name)

    try {
        // copyTo does not overwrite here, so an existing file with the same name is kept and its
        // path is returned as if the copy had happened.
        copyTo(fileLocation)
        return fileLocation.absolutePath
    } catch (e: FileAlreadyExistsException) {
        return fileLocation.absolutePath
    } catch (e: IOException) {
        e.printStackTrace()
        // Only IO errors whose message mentions storage, ignoring case, are sent to analytics; all
        // others only print a stack trace.
        if (e.message?.contains("storage", true) == true) {
            tracker.logError("save_image_to_disk_fail", e.message, null, null, e.message)
        }
    }
    return null
}
