/*
 * Counts shared-storage images by MIME type through MediaStore and reports them as analytics
 * events. The query returns the ID and MIME type columns from the external images table.
 * logImageCount tallies every row by type, logs one image_count event per type, then logs one more
 * for the total row count.
 */
package com.zenvatia.printicularandroid.util

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import java.util.HashMap

object ImageCounter {
    fun logImageCount(contentResolver: ContentResolver, tracker: AnalyticsTracker) {
        val cursor = getContentResolverCursor(contentResolver)
        // A null or empty cursor ends early with no events.
        if (cursor == null || cursor.count <= 0) {
            return
        }
        cursor.moveToFirst()
        val totalImages = cursor.count
        val mimeTypeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)

        val imagesByType = HashMap<String, Int>()
        do {
            val mimeType = cursor.getString(mimeTypeIndex)
            // Example: rows jpeg, png, jpeg tally to {jpeg=2, png=1}, and Total Images logs 3.
            imagesByType[mimeType] = imagesByType.getOrDefault(mimeType, 0) + 1
        } while (cursor.moveToNext())

        for (entry in imagesByType.entries) {
            tracker.logEvent(AnalyticsInterface.Category.STATE, AnalyticsInterface.SubCategory.INFO, "image_count", entry.key, entry.value)
        }
        tracker.logEvent(AnalyticsInterface.Category.STATE, AnalyticsInterface.SubCategory.INFO, "image_count", "Total Images", totalImages)
        cursor.close()
    }

    private fun getContentResolverCursor(contentResolver: ContentResolver): Cursor? {
        return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE), null, null)
    }
}
