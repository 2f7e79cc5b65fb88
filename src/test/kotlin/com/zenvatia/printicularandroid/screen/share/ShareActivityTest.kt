/*
 * Shares three content URIs into ShareActivity as one multi-image send. The app must copy each
 * distinct image once into its cache, in the order shared, and then open the hub. GalleryProvider
 * registers the content authority so the URIs resolve, but their bytes come from the shadow
 * content resolver. The @After step cancels all WorkManager work, so a queued upload cannot carry
 * into the next test.
 */
package com.zenvatia.printicularandroid.screen.share

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import androidx.work.WorkManager
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Images another app shares into this one. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @After
    fun noWorkLeft() {
        // no work is left waiting for a network in the next test
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
        AppHost.settle(300)
    }

    /** The sharing app's side: its images behind content URIs, as a gallery shares them. */
    class GalleryProvider : ContentProvider() {
        /**
         * Only getType answers anything, typing every URI as JPEG. Query, insert, delete and
         * update do nothing, since the image bytes come from the shadow resolver.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/jpeg"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun sharedImagesJoinTheCartOnceEachAndTheHubOpens() {
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity()!!
        Robolectric.setupContentProvider(GalleryProvider::class.java, "com.example.gallery")
        // Two 64-byte images: bytes[0] holds 0, 1, 2 up to 63, and bytes[1] holds 0, 2, 4 up to
        // 126, so they differ from the second byte on.
        val bytes = (1..2).map { i -> ByteArray(64) { (it * i).toByte() } }
        // The URIs are 0.jpg, 1.jpg, then 0.jpg again: three entries but only two distinct images.
        val uris = listOf(0, 1, 0).map { Uri.parse("content://com.example.gallery/$it.jpg") }
        // i % 2 maps entries 0, 1 and 2 to bytes 0, 1 and 0, so the repeated URI is registered a
        // second time with the same bytes.
        uris.forEachIndexed { i, uri -> shadowOf(hub.contentResolver).registerInputStreamSupplier(uri) { bytes[i % 2].inputStream() } }

        val share = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").setClass(hub, ShareActivity::class.java)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        AppHost.launch(share)
        assertTrue(AppHost.nextActivity() is ChooseCategory2Activity)

        // each image once, copied into the app, in the order shared
        val items = PrinticularApplication.getPrinticularOrder().v2OrderItems.map { it as PhotoFirstOrderItem }
        assertEquals(2, items.size)
        items.forEachIndexed { i, item ->
            val copy = Uri.parse(item.originalPhoto.localFileUriString).path!!
            assertTrue(copy, copy.startsWith(hub.cacheDir.path) && copy.endsWith(".jpg"))
            // Item i must hold bytes[i], which checks both the order and the content of each copy.
            assertArrayEquals(bytes[i], File(copy).readBytes())
        }
    }
}
