/*
 * Reads albums and photos through LocalSource from a fake MediaStore provider, registered under
 * MediaStore.AUTHORITY, that serves rows the test adds. Each row array follows the order of
 * COLUMNS. The first test checks how rows become albums and photos, then clears one album and
 * reloads it through a bucket query. The second test checks the format helpers without the
 * provider.
 */
package com.zenvatia.photokit.source

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import com.zenvatia.photokit.extensions.isUnsupportedFileExtension
import com.zenvatia.photokit.extensions.isUnsupportedMimeType
import com.zenvatia.photokit.models.PhotoAlbum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * The device gallery read through a MediaStore provider holding three images in two folders, one
 * of them a HEIC the app can't print.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalSourceTest {

    /** Answers image queries from a fixed table, honouring a bucket selection. */
    class FakeMediaProvider : ContentProvider() {
        /**
         * Filled by the tests after the provider is set up; a query returns these rows in
         * insertion order.
         */
        val rows = mutableListOf<Array<Any?>>()

        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(COLUMNS)
            // A non-null selection is taken to be a bucket filter: a row passes only when its
            // bucket id (index 1) equals the first selection argument. The selection text, the
            // projection and sortOrder are ignored, so every column comes back.
            rows.filter { selection == null || it[1] == selectionArgs!![0] }.forEach { cursor.addRow(it) }
            return cursor
        }
        /**
         * Nothing is ever written, so the table changes only through rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    /**
     * Writes three bytes so that the path names a real file, and returns the path that goes in the
     * DATA column.
     */
    private fun image(dir: File, name: String): String =
        File(dir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path

    @Test
    fun albumsAreTheBucketsLedByAllPhotos() {
        val context = RuntimeEnvironment.getApplication()
        val dir = File(context.cacheDir, "gallery").apply { mkdirs() }
        val provider = Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        provider.rows.add(arrayOf(11L, "b1", "Camera", image(dir, "a.jpg"), "image/jpeg", 4000, 3000, 0, 1000L, "a.jpg"))
        provider.rows.add(arrayOf(12L, "b2", "Screenshots", image(dir, "b.png"), "image/png", 1080, 1920, 0, 900L, "b.png"))
        // This HEIC shares bucket b1 with a.jpg but must not be counted.
        provider.rows.add(arrayOf(13L, "b1", "Camera", image(dir, "c.heic"), "image/heic", 4000, 3000, 0, 800L, "c.heic"))

        val source = LocalSource()
        val albums = source.loadAlbums(context).blockingFirst()

        // Worked: three rows, the HEIC dropped, leaves a.jpg in Camera and b.png in Screenshots,
        // so All Photos holds 2, then Camera 1 and Screenshots 1.
        assertEquals(listOf("All Photos", "Camera", "Screenshots"), albums.map { it.name })
        assertEquals(listOf(2, 1, 1), albums.map { it.photosCount })
        // albums[1] is Camera, whose only photo comes from row 11.
        val photo = (albums[1] as PhotoAlbum).internalPhotos.single()
        assertEquals("local_11", photo.id)
        assertEquals(4000, photo.width)
        assertEquals("image/jpeg", photo.mimeType)
        assertTrue(photo.isLocalFileReady())
        assertEquals(File(dir, "a.jpg").path, photo.fileLocation)
        // The thumbnail is the external images content URI with the same _ID.
        assertEquals("content://media/external/images/media/11", photo.thumbnailUri.toString())

        val screenshots = albums[2] as PhotoAlbum
        // Clearing sets the count to 0, and loadPhotos then refills it from the provider.
        source.clearAlbum(screenshots)
        assertEquals(0, screenshots.photosCount)
        // Only row 12 may come back, which holds when the query selects the Screenshots bucket b2.
        assertEquals(listOf("local_12"), source.loadPhotos(context, screenshots).blockingFirst().map { it.id })
        assertEquals(1, screenshots.photosCount)
    }

    @Test
    fun printableFormats() {
        assertFalse(isUnsupportedMimeType("image/jpeg"))
        assertFalse(isUnsupportedMimeType("image/webp"))
        assertTrue(isUnsupportedMimeType("image/heic"))
        assertTrue(isUnsupportedMimeType(null))
        // The extension check ignores case, and a path with no extension counts as unsupported,
        // just as a null MIME type does.
        assertFalse(isUnsupportedFileExtension("file:///data/cache/3f2a.JPG"))
        assertTrue(isUnsupportedFileExtension("file:///data/cache/3f2a.gif"))
        assertTrue(isUnsupportedFileExtension("file:///data/cache/3f2a"))
    }

    companion object {
        /**
         * Cursor column names, in the order every row array must use.
         */
        private val COLUMNS = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DISPLAY_NAME
        )
    }
}
