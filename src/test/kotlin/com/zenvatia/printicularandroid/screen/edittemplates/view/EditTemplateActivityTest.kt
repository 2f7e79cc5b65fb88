package com.zenvatia.printicularandroid.screen.edittemplates.view

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.galvaren.core.models.SourceTypeEnum
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.tabbedproductselection.view.TabbedProductSelectionActivity
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.File

/** A greeting card from the hub's templates, edited and put in the cart (issue 14). */
@RunWith(RobolectricTestRunner::class)
class EditTemplateActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /** Taps the first template cell (a clickable Compose node with no role or text). */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) roots.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    /** Scrolls the screen's lists down, as a swipe would. */
    private fun scrollDown(activity: Activity) = nodes(activity).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollBy) }
        .forEach { it.action!!.invoke(0f, 1500f) }

    private fun tapFirstTemplate(activity: Activity) {
        nodes(activity).first {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Role) == null &&
                it.config.getOrNull(SemanticsProperties.Text) == null
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun greetingCardIsEditedIntoTheCart() {
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity()!!
        assertTrue(AppHost.settleUntil { scrollDown(hub); "Greeting Cards" in AppHost.composeTexts(hub) })
        // the device is online: its network offers the internet
        val connectivity = hub.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        AppHost.clickText(hub, "Greeting Cards")
        val next = AppHost.nextActivity()
        if (next == null) {
            val vm = androidx.lifecycle.ViewModelProvider(hub as androidx.activity.ComponentActivity)[com.zenvatia.printicularandroid.screen.choosecategory2.viewmodel.ChooseCategory2ViewModel::class.java]
            println("DIAG state=" + vm.clientLoadingState.value + " sel=" + vm.selectedListItem.value + " nodes=" + nodes(hub).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Greeting Cards" } == true }.map { it.id.toString() + ":" + it.parent?.config?.getOrNull(SemanticsActions.OnClick) })
        }
        val tabs = next as TabbedProductSelectionActivity
        // the server's card product heads a row of the server's card templates
        assertTrue(AppHost.settleUntil { "Folded greeting card" in AppHost.composeTexts(tabs) })
        tapFirstTemplate(tabs)
        val edit = AppHost.nextActivity() as EditTemplateActivity
        // the tapped template of the server's, for the server's card, on the cart line
        val line = PrinticularApplication.getPrinticularOrder().v2OrderItems.single().lineItems.first()
        assertEquals("card", line.productTemplate!!.templateType)
        assertTrue(AppHost.settleUntil { "Folded greeting card" in AppHost.texts(edit) })
        val front = line.productTemplate!!.variants!!.first().pages.first()

        // a photo for the image region, applied as the photo picker applies its choice
        val file = File(edit.cacheDir, "beach.png")
        file.outputStream().use { Bitmap.createBitmap(1200, 1300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = Photo("beach", Uri.fromFile(file), Uri.fromFile(file), SourceTypeEnum.LOCAL, "beach.png")
            .apply { localFileUriString = Uri.fromFile(file).toString(); width = 1200; height = 1300 }
        val imageRegion = front.productTemplateImageRegions.first()
        val presenter = edit.editTemplatePresenter
        val imageConfig = presenter.getRegionConfiguration(imageRegion) as ImageRegionConfiguration
        imageConfig.photo = photo
        presenter.onPhotosUpdated(listOf(photo), imageConfig, true)
        AppHost.settle(500)

        val save = edit.findViewById<View>(R.id.buttonAddToCart)
        assertTrue(save.isEnabled)
        // the tap puts the edited regions on the cart line at once (its render, a background job, is not followed here)
        save.performClick()
        // the cart line carries the template's regions: the photo placed, the text in the server's font
        val configs = line.pageConfigurations!!.first().regionConfigurations
        assertEquals(photo, configs.filterIsInstance<ImageRegionConfiguration>().single { it.productTemplateRegion?.key == imageRegion.key }.photo)
        val textRegion = front.productTemplateTextRegions.first()
        val text = configs.filterIsInstance<TextRegionConfiguration>().single { it.productTemplateRegion?.key == textRegion.key }
        assertEquals(listOf("Sans"), text.availableFonts.map { it.name })
        assertEquals("Sans", text.font!!.name)
        assertTrue(File(text.font!!.localPath!!).length() > 0)
    }
}
