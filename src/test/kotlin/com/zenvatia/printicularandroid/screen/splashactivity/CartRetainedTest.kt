/*
 * Checks that the cart survives an app restart. Screens save the order to the "Cart" preferences
 * through OrderRetainerWorker when they pause, and the splash reads it back. cartSavedOnPause
 * builds a cart of gallery prints and pauses the screen until the saved value names the last
 * photo. restart re-runs Application.onCreate to empty the in-memory order, launches again, and
 * returns the restored photos' names. retainerIdle runs before each pause and restart, so a queued
 * save cannot land after the step it would disturb.
 */
package com.zenvatia.printicularandroid.screen.splashactivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkManager
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.zenvatia.photokit.models.PhotoAlbum
import com.zenvatia.photokit.source.LocalSource
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.confirmation.view.ConfirmationActivityKotlin
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The cart kept across a restart of the app: saved when a screen pauses, restored by the splash. */
@RunWith(RobolectricTestRunner::class)
class CartRetainedTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /** Waits until no cart work is pending or running. */
    private fun retainerIdle() {
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // An empty list of work infos also counts as idle, since all() is true when there are no
        // elements.
        assertTrue(AppHost.settleUntil { work.getWorkInfosForUniqueWork(OrderRetainerWorker.TAG).get().all { it.state.isFinished } })
    }

    /** Starts the app, puts [count] gallery photos in the cart as prints and leaves the screen (it pauses). */
    private fun cartSavedOnPause(count: Int): List<File> {
        AppHost.launch(AppHost.launcherIntent())
        val screen: Activity = AppHost.nextActivity()!!
        val order = PrinticularApplication.getPrinticularOrder()
        assertTrue(AppHost.settleUntil { order.client != null })
        // Puts count photos, each 1800 by 1200, in the device gallery; they are read back as one
        // album through LocalSource.
        val files = AppHost.gallery(screen, *Array(count) { 1800 to 1200 })
        val album = LocalSource().loadAlbums(screen).blockingFirst().first() as PhotoAlbum
        order.printService = order.selectedRegion.defaultPickupPrintService!!.printService
        album.internalPhotos.forEach { order.v2OrderItems.add(PhotoFirstOrderItem(it)) }
        // The products come from the print service set two lines above, so that assignment must
        // come first.
        ProductUtils.addProductToOrderItemIfNeeded(order, PrintServiceUtils.getProducts(screen, order), false, CategoryListItem.PHOTO_PRINTS)
        retainerIdle()
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen)
        val cart = screen.getSharedPreferences("Cart", Context.MODE_PRIVATE)
        // The last photo's name appearing in the saved value shows the save ran after every item
        // was added.
        assertTrue(AppHost.settleUntil { cart.getString("Order", null)?.contains(files.last().name) == true })
        return files
    }

    /** The process ends and the launcher starts the app again: a fresh Application state, then the splash. */
    private fun restart(): List<String> {
        retainerIdle()
        // Running onCreate again resets the application's order, as a new process would. The
        // assertion checks that nothing is left in memory before the splash restores the cart.
        RuntimeEnvironment.getApplication().onCreate()
        assertTrue(PrinticularApplication.getPrinticularOrder().v2OrderItems.isEmpty())
        AppHost.launch(AppHost.launcherIntent())
        AppHost.nextActivity()!!
        return PrinticularApplication.getPrinticularOrder().v2OrderItems.map { (it as PhotoFirstOrderItem).originalPhoto.name!! }
    }

    @Test
    fun cartOfTwoPhotosComesBackAfterARestart() {
        val files = cartSavedOnPause(2)
        // The restored names are sorted before the comparison, so the order of restore does not
        // matter.
        assertEquals(files.map { it.name }, restart().sorted())
    }

    @Test
    fun photoDeletedMeanwhileIsDroppedOnRestore() {
        val files = cartSavedOnPause(2)
        files[0].delete()
        // Only the photo still on disk comes back.
        assertEquals(listOf(files[1].name), restart())
    }

    @Test
    fun cartIsClearedOnceTheOrderIsPlaced() {
        cartSavedOnPause(1)
        retainerIdle()
        val app = RuntimeEnvironment.getApplication()
        // what the order screen hands on once the server has taken the order
        val placed = V2Order().apply { setId("PP-1") }
        AppHost.launch(Intent(app, ConfirmationActivityKotlin::class.java).putExtra(ConfirmationActivityKotlin.KEY_ORDER_V2, placed))
        val cart = app.getSharedPreferences("Cart", Context.MODE_PRIVATE)
        // The confirmation screen removes the Order key once it receives a placed order.
        assertTrue(AppHost.settleUntil { cart.getString("Order", null) == null })
        assertEquals(emptyList<String>(), restart())
    }

    @Test
    fun orderPlacedWhileTheCartIsStillBeingSavedLeavesNoCart() {
        cartSavedOnPause(1)
        val app = RuntimeEnvironment.getApplication()
        // the form pauses again on its way to the confirmation: a save is queued just before the clear
        OrderRetainerWorker.orderRetainerSave(app)
        val placed = V2Order().apply { setId("PP-2") }
        AppHost.launch(Intent(app, ConfirmationActivityKotlin::class.java).putExtra(ConfirmationActivityKotlin.KEY_ORDER_V2, placed))
        assertEquals(emptyList<String>(), restart())
    }
}
