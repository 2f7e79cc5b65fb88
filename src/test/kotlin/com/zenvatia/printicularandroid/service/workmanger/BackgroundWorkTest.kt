/*
 * Runs the app's WorkManager uploads and renders inside Robolectric with native graphics, so JPEG
 * decoding and bitmap sizes are real. screenWithPhoto builds a one-photo cart on the first screen,
 * with an optional product pick. The tests start the upload or the render through the screen's own
 * methods, call AppHost.online, and wait for the work to finish. One test makes the server fail
 * the first upload and expects success after the retry. The other renders a template line to an
 * SVG page of the product's size and checks the upload that follows.
 */
package com.zenvatia.printicularandroid.service.workmanger

import android.content.Context
import android.graphics.BitmapFactory
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zenvatia.photokit.models.PhotoAlbum
import com.zenvatia.photokit.source.LocalSource
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.host.AppHost
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.SvgFileHolder
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Uploads and renders run by WorkManager as the screens enqueue them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundWorkTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /** Starts the app and puts one gallery photo (a real JPEG) in the cart, as [pick]'s product or the default print. */
    private fun screenWithPhoto(pick: (List<IProduct>) -> IProduct? = { null }): BaseActivityKotlin {
        AppHost.launch(AppHost.launcherIntent())
        val screen = AppHost.nextActivity() as BaseActivityKotlin
        val order = PrinticularApplication.getPrinticularOrder()
        assertTrue(AppHost.settleUntil { order.client != null })
        // back on the screen once the client is known, it fetches the products' default templates
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen)
        // Photos are only added once the templates are loaded, so a template product can be picked
        // below.
        assertTrue(AppHost.settleUntil { order.defaultProductTemplates.isNotEmpty() })
        AppHost.gallery(screen, 600 to 400)
        val album = LocalSource().loadAlbums(screen).blockingFirst().first() as PhotoAlbum
        order.printService = order.selectedRegion.defaultPickupPrintService!!.printService
        order.v2OrderItems.add(PhotoFirstOrderItem(album.internalPhotos.single()))
        val products = PrintServiceUtils.getProducts(screen, order)
        // The default pick gives null, which leaves the item to the default print; a pick that
        // returns a product fixes it instead.
        order.selectedProduct = pick(products)
        ProductUtils.addProductToOrderItemIfNeeded(order, products, false, CategoryListItem.PHOTO_PRINTS)
        return screen
    }

    private fun uploadState(context: Context): WorkInfo.State? =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(UploadWorker.UNIQUE_WORK_NAME_UPLOAD).get().singleOrNull()?.state

    @Test
    fun uploadThatTheServerFailsOnceIsRetriedAndReachesIt() {
        val server = AppHost.server()
        val screen = screenWithPhoto()
        // Counted before the upload, so exactly one new stored object can be checked afterwards.
        val stored = server.storedKeys().size
        server.failNextUpload()
        screen.startBackgroundUpload()
        AppHost.settle(300)
        AppHost.online(screen)
        // Waits up to 20 seconds, enough for the failed attempt and the retry. isFinished is also
        // true on FAILED, which the next assertion rules out.
        assertTrue(AppHost.settleUntil(20000) { uploadState(screen)?.isFinished == true })
        assertEquals(WorkInfo.State.SUCCEEDED, uploadState(screen))
        assertEquals(stored + 1, server.storedKeys().size)
        val item = PrinticularApplication.getPrinticularOrder().v2OrderItems.single() as PhotoFirstOrderItem
        assertTrue(item.originalPhoto.isUploaded)
        assertEquals(1, item.lineItems.single().images.size)
    }

    @Test
    fun templateLineRendersToAnImageOfTheProductsSize() {
        // Picks the first product with a default template, so the line is built from that
        // template.
        val screen = screenWithPhoto { products -> products.first { it.defaultProductTemplateId != null } }
        val line = PrinticularApplication.getPrinticularOrder().v2OrderItems.single().lineItems.single()
        val product = line.product!!
        // The line's single page and single image region, whose width and height the rendered
        // photo must match.
        val region = (line.pageConfigurations!!.single().regionConfigurations.single() as ImageRegionConfiguration).region!!
        // as the size screen does when a product with a default template is chosen
        screen.checkRenderStatus(screen.startBackgroundRender(0, 0, line))
        AppHost.settle(300)
        AppHost.online(screen)
        val work = WorkManager.getInstance(screen)
        // Exactly one work item tagged RenderWorker must exist.
        assertTrue(AppHost.settleUntil(20000) { work.getWorkInfosByTag("RenderWorker").get().single().state.isFinished })
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosByTag("RenderWorker").get().single().state)
        val page = line.primaryImages.single() as SvgFileHolder
        // The page is landscape: its width is the larger pixel side and its height the smaller.
        // For example, a 1200 by 1800 product gives 1800 by 1200 and viewBox 0 0 1800 1200.
        val w = maxOf(product.getPixelWidth(true)!!, product.getPixelHeight(true)!!)
        val h = minOf(product.getPixelWidth(true)!!, product.getPixelHeight(true)!!)
        assertEquals(listOf(w, h), listOf(page.pixelWidth, page.pixelHeight))
        assertTrue(File(page.svgFileLocation).readText().startsWith("<svg") && "viewBox=\"0 0 $w $h\"" in File(page.svgFileLocation).readText())
        val photo = File(line.componentImages.single().fileLocation).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The region's sides, truncated to Int, must equal the rendered photo's size; for example,
        // 1023.7 becomes 1023.
        assertEquals(listOf(region.width.toInt(), region.height.toInt()), listOf(photo.width, photo.height))
        // the finished render starts the upload: the page and its image reach the server
        AppHost.settle(300)
        AppHost.online(screen)
        assertTrue(AppHost.settleUntil(20000) { uploadState(screen)?.isFinished == true })
        val keys = AppHost.server().storedKeys()
        // One .svg key for the page and one .png key for its image; the keys are printed if the
        // check fails.
        assertTrue(keys.toString(), keys.any { it.endsWith(".svg") } && keys.any { it.endsWith(".png") })
    }
}
