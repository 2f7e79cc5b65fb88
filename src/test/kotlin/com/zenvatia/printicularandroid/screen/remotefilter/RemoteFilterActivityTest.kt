/*
 * Runs the server-side AI filter end to end. A client's product carries a default transformation,
 * a stored photo sits on a line item, the filter screen transforms it, and the add-to-cart step
 * hands on to the size screen. The order state is built by hand in the shared PrinticularOrder
 * before RemoteFilterActivity starts for that line's id. The test then waits for the view model to
 * go Idle and checks the returned image's pixels against the sepia weights. The @After step resets
 * the server to US and cancels all WorkManager work, so no test inherits the country or a queued
 * upload.
 */
package com.zenvatia.printicularandroid.screen.remotefilter

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModelProvider
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.model.ComponentImageType
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity
import com.zenvatia.printicularandroid.screen.remotefilter.model.State
import com.zenvatia.printicularandroid.screen.remotefilter.viewmodel.RemoteFilterViewModel
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import org.junit.After
import androidx.work.WorkManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** The AI filter: a transform of a photo that the server performs. */
@RunWith(RobolectricTestRunner::class)
class RemoteFilterActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @After
    fun serverDefault() {
        // Runs after every test, even a failed one, so the next test starts in the default
        // country.
        AppHost.server().setDefaultCountry("US")
        // no work (the upload the screen may ask for) is left waiting for a network in the next test
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
        AppHost.settle(300)
    }

    @Test
    fun sepiaPrintIsRecolouredByTheServerAndGoesToTheCart() {
        // New Zealand's client offers a print whose product names the server's sepia transform
        AppHost.server().setDefaultCountry("NZ")
        AppHost.launch(AppHost.launcherIntent())
        val first = AppHost.nextActivity()!!
        val order = PrinticularApplication.getPrinticularOrder()
        assertTrue(AppHost.settleUntil { order.client != null })
        order.printService = order.selectedRegion.defaultPickupPrintService!!.printService
        // single() fails unless exactly one of the client's products names a default
        // transformation, so the test finds that product without knowing its id.
        val product = PrintServiceUtils.getProducts(first, order).single { it.productMetaData?.defaultTransformationId != null }

        // the photo as the edit screen renders it for the print
        val file = File(first.cacheDir, "render.png")
        // A 60x40 bitmap of one colour, so any pixel can be checked. PNG is lossless, so the
        // colour survives the file unchanged.
        file.outputStream().use {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val item = ProductFirstOrderItem(product)
        val line = item.lineItems.first()
        // already uploaded to the server's store (the upload worker's network constraint is never met under this host)
        val key = "photo-uploads/device/render.png"
        // The bytes are copied to where the server's storage serves this key. Overwrite is true,
        // so a file already there is replaced.
        file.copyTo(AppHost.server().storageDir().resolve(key).toFile().apply { parentFile.mkdirs() }, true)
        line.componentImages = listOf(ComponentImage(file.path, "https://photo-uploads.s3.us-east-1.amazonaws.com/device/render.png",
            ComponentImageType.IMAGE_REGION, mimeType = "image/png").apply { isUploaded = true })
        order.v2OrderItems.add(item)

        val filter = AppHost.launch(RemoteFilterActivity.getIntent(first, line.id)) as RemoteFilterActivity
        AppHost.settle(500)
        val model = ViewModelProvider(filter)[RemoteFilterViewModel::class.java]
        // the server transforms the photo and the result is shown
        assertTrue(model.state.value.toString(), AppHost.settleUntil(30000) { model.state.value is State.Idle })
        val result = ImageIO.read(URL(model.result!!.outputUrl))
        val rgb = result.getRGB(30, 20)
        // Worked numbers for (200, 120, 40): red 78.6 + 92.28 + 7.56 = 178.44, so 178; green 69.8
        // + 82.32 + 6.72 = 158.84, so 158; blue 54.4 + 64.08 + 5.24 = 123.72, so 123. None reaches
        // the 255 cap. The pixel read, (30, 20), is the centre of the 60x40 image.
        val (r, g, b) = Triple(200, 120, 40)
        assertEquals(minOf(255, (0.393 * r + 0.769 * g + 0.189 * b).toInt()), rgb shr 16 and 0xff)
        assertEquals(minOf(255, (0.349 * r + 0.686 * g + 0.168 * b).toInt()), rgb shr 8 and 0xff)
        assertEquals(minOf(255, (0.272 * r + 0.534 * g + 0.131 * b).toInt()), rgb and 0xff)

        AppHost.clickText(filter, filter.getString(com.zenvatia.printicularandroid.R.string.btn_add_to_cart))
        // the size screen is asked for (not started here: it would start an upload that waits for a network)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChooseSizeActivity::class.java.name, next.component!!.className)
        // The transformed image joins the line under transform id sepia, with the server's output
        // URL as its external URL.
        assertEquals(model.result!!.outputUrl, line.images.single { it.transformId == "sepia" }.externalUrl)
    }
}
