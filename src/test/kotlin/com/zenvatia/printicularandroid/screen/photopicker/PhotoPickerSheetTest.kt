/*
 * Drives the app from its launcher through the photo screen to the size screen, then checks that
 * picking the second device photo in the add-photos sheet adds it to the cart. The sheet is a
 * Compose dialog in a window of its own, so its views are not inside the activities' views.
 * windowRoots reaches it through the process's window list, and the local helpers read and click
 * its semantics nodes. The cart helper reads the global order, so every check is made against
 * shared app state rather than the screen.
 */
package com.zenvatia.printicularandroid.screen.photopicker

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.host.DeviceKeyStore
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The photo picker sheet of the size screen adds a device photo to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PhotoPickerSheetTest {
    /**
     * Starts the server once for the class, before any test runs, so every launch below has it to
     * talk to.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /**
     * Every order item is cast to PhotoFirstOrderItem, so any other kind of item throws. Ids come
     * back in the order list's order, and the final assertion depends on that order.
     */
    private fun cart() = PrinticularApplication.getPrinticularOrder().v2OrderItems.map { (it as PhotoFirstOrderItem).originalPhoto.id }

    /** The Compose roots of the windows other than the [screens]' own (the sheet is a dialog window of its own). */
    private fun windowRoots(vararg screens: Activity): List<ViewRootForTest> {
        // Uses reflection on a hidden framework class. The WindowManagerGlobal singleton keeps
        // mViews, the root view of every window added in the process, dialogs included.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        // Walks depth first and keeps every view that is a Compose test root, so a ComposeView
        // nested deep inside a dialog's decor view is found too.
        fun walk(view: View): List<ViewRootForTest> = (if (view is ViewRootForTest) listOf(view) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { walk(view.getChildAt(it)) } else emptyList())
        // Decor views are compared by identity. With hub, photos and size passed in, only roots of
        // other windows are left, which here means the sheet's dialog.
        return (windows as List<*>).filterIsInstance<View>().filter { v -> screens.none { it.window.decorView === v } }.flatMap(::walk)
    }

    @Test
    fun devicePhotoPickedInTheSheetJoinsTheCart() {
        DeviceKeyStore.install()
        // the size screen's "add more photos" row, as the remote setting turns it on
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_add_more_photos_enabled" to 1))
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity()!!
        AppHost.online(hub)
        // Two gallery photos of equal size: the photo screen takes the first, and the sheet is
        // left with the second.
        AppHost.gallery(hub, 1800 to 1200, 1800 to 1200)
        // Permissions are granted before the photo screen opens, so its device grid can read the
        // gallery.
        shadowOf(hub.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)

        // one photo picked on the photo screen, then on to the sizes
        assertTrue(AppHost.settleUntil { "Classic Prints" in AppHost.composeTexts(hub) })
        AppHost.clickText(hub, "Classic Prints")
        val photos = AppHost.nextActivity() as AddPhotosActivity
        val thumbs = AppHost.deviceGrid(photos, 2)
        thumbs.getChildAt(0).performClick()
        assertTrue(AppHost.settleUntil { cart().size == 1 })
        // Keeps the first pick's id, because the cart must still list it first after the sheet
        // adds the other photo.
        val first = cart().single()
        photos.findViewById<View>(R.id.cl_pick_up_button).performClick()
        val size = AppHost.nextActivity() as ChooseSizeActivity

        // the add-photos row opens the sheet; the other device photo is picked there and applied
        val rows = size.findViewById<RecyclerView>(R.id.rvPhotos)
        // Position 1 is the add-photos row, which follows the single photo row. Scrolling there
        // lets the list bind that row.
        rows.scrollToPosition(1)
        assertTrue(AppHost.settleUntil { rows.findViewHolderForAdapterPosition(1) != null })
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_button).performClick()
        // The label is uppercased to match how the sheet shows its done text.
        val done = size.getString(R.string.done).uppercase()
        // Merging is enabled, so a clickable cell and its text show up as one node. Only windows
        // other than the three activities are searched.
        fun nodes() = windowRoots(hub, photos, size).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        // A grid cell is taken to be a clickable node whose parent carries collection info, that
        // is, a direct item of a lazy grid or list.
        fun gridItems() = nodes().filter { it.config.contains(SemanticsActions.OnClick) && it.parent?.config?.contains(SemanticsProperties.CollectionInfo) == true }
        // Robolectric draws no frames, so the dialog window is laid out here, as a frame would, to fill the grid
        assertTrue(AppHost.settleUntil { windowRoots(hub, photos, size).forEach { it.measureAndLayoutForTest() }; gridItems().size >= 2 })
        // Index 1 is the sheet's second photo. Its click action is called directly, without touch
        // events.
        gridItems()[1].config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.settle(300)
        assertTrue(done in texts())
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == done } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.settle(300)
        // The expected tail is whichever local id is not the first pick. For example, with first
        // as local_20 the set difference leaves local_21, so the cart must read local_20 then
        // local_21.
        assertEquals(listOf(first) + (setOf("local_20", "local_21") - first), cart())
        // the sheet is gone and the size screen lists both photos (and its add-photos row)
        assertTrue(done !in texts())
        // Three rows: the two photos plus the add-photos row.
        assertEquals(3, rows.adapter!!.itemCount)
    }
}
