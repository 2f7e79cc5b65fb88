/*
 * Robolectric test that follows a photo book from the hub tile and the server's product list into
 * the photo screen. It then goes through the book editor and on to the order form. The product
 * allows four to six photos. Three picks are rejected with a message, and a seventh pick is
 * ignored. A page drag is driven through ItemTouchHelper's own callback, and the new order must
 * reach the cart line. The line's photos, page configurations and rendered component images are
 * read throughout to check each step.
 */
package com.zenvatia.printicularandroid.screen.bookedit

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.chooseproductforcategory.view.ChooseProductForCategoryActivity
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A photo book from the hub: too few photos, a pick past the maximum, pages reordered by a drag. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PhotoBookEditActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /**
     * Unlike a visibility check, this collects every TextView's text, including hidden ones.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun photoBookFromTheHub() {
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity()!!
        AppHost.online(hub)
        // seven photos in the device gallery, and the app allowed to read them
        AppHost.gallery(hub, *Array(7) { 1200 to 1200 })
        shadowOf(hub.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)

        // the hub's photo book tile, then the server's book with its photo range
        assertTrue(AppHost.settleUntil { "Photo Books" in AppHost.composeTexts(hub) })
        AppHost.clickText(hub, "Photo Books")
        val choose = AppHost.nextActivity() as ChooseProductForCategoryActivity
        assertTrue(AppHost.settleUntil { "Hardcover photo book" in AppHost.composeTexts(choose) })
        // The product row shows its photo range, formatted from the same string resource with 4
        // and 6.
        assertTrue(AppHost.composeTexts(choose).toString(), choose.getString(R.string.photos_min_max_count, 4, 6) in AppHost.composeTexts(choose))
        AppHost.clickText(choose, "Hardcover photo book")
        val photos = AppHost.nextActivity() as AddPhotosActivity
        // the empty cart's hint carries the product's minimum and maximum
        val hint = photos.findViewById<TextView>(R.id.tv_empty_cart_message)
        // The hint text is built from the product's minimum of 4 and maximum of 6.
        assertEquals(photos.getString(R.string.empty_cart_message_photo_books, 4, 6), hint.text.toString())
        assertEquals(View.VISIBLE, hint.visibility)

        // Waits for the photo grid to show the seven device photos, then returns it for picking by
        // child index.
        val thumbs = AppHost.deviceGrid(photos, 7)
        fun pick(i: Int) { thumbs.getChildAt(i).performClick(); AppHost.settle(200) }
        // Expects the order to hold exactly one item with one line. single throws if either has
        // more or fewer.
        fun line() = PrinticularApplication.getPrinticularOrder().v2OrderItems.single().lineItems.single()

        // three photos, one short of the minimum: continuing shows the code's message and no book screen
        (0 until 3).forEach(::pick)
        val started = shadowOf(photos.application)
        // Drains every started intent recorded so far, so the check below sees only what the
        // button starts.
        while (started.nextStartedActivity != null) Unit
        photos.findViewById<View>(R.id.cl_pick_up_button).performClick()
        AppHost.settle(500)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val said = texts(dialog.window!!.decorView)
        assertTrue(said.toString(), photos.getString(R.string.select_more_photos) in said)
        assertTrue(said.toString(), photos.getString(R.string.select_more_photos_message, 4) in said)
        // Nothing was started, so the book screen did not open.
        assertNull(started.peekNextStartedActivity())
        dialog.dismiss()

        // up to the maximum of six; a seventh pick is ignored
        (3 until 7).forEach(::pick)
        assertEquals(6, line().photos.size)
        assertTrue("6" in AppHost.texts(photos))
        // The hint keeps the same range text when the cart is full.
        assertEquals(photos.getString(R.string.empty_cart_message_photo_books, 4, 6), hint.text.toString())

        // continuing opens the book: its cover and six pages
        val order = line().photos.map { it.id }
        photos.findViewById<View>(R.id.cl_pick_up_button).performClick()
        val book = AppHost.nextActivity() as PhotoBookEditActivity
        val pages = book.findViewById<RecyclerView>(R.id.recyclerViewBookPages)
        // Robolectric doesn't lay out on its own here, so a layout pass is asked for before
        // counting children.
        pages.requestLayout()
        // At least eight holders: the front cover, six pages, and at least one more row.
        assertTrue(AppHost.settleUntil { pages.childCount >= 8 })
        val shown = texts(pages)
        assertTrue(shown.toString(), book.getString(R.string.front_cover) in shown && (1..6).all { "$it" in shown })

        // a drag of page 1 onto page 3, as ItemTouchHelper drives its callback
        val helper = (0 until pages.itemDecorationCount).map { pages.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback is a private field of ItemTouchHelper, read by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Adapter position 2 holds page 1. Positions 3 and 4 hold pages 2 and 3.
        val dragged = pages.findViewHolderForAdapterPosition(2)!!
        callback.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG)
        // Moves one step at a time, 2 to 3 and then 3 to 4, as a real drag does. Each move must be
        // accepted.
        assertTrue(callback.onMove(pages, dragged, pages.findViewHolderForAdapterPosition(3)!!))
        assertTrue(callback.onMove(pages, dragged, pages.findViewHolderForAdapterPosition(4)!!))
        // Ending the drag through idle and clearView lets the editor commit the new order.
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
        callback.clearView(pages, dragged)
        AppHost.settle(300)
        // After the drag, the pages read photo 2, photo 3, photo 1, then photos 4 to 6 as before.
        val moved = listOf(order[1], order[2], order[0]) + order.drop(3)

        // into the cart: the book's line keeps its pages in the dragged order
        book.findViewById<View>(R.id.rlContinueBtn).performClick()
        AppHost.settle(1000)
        assertEquals(moved, line().photos.map { it.id })
        // The page configurations must follow the same order as the line's photos.
        assertEquals(moved, line().pageConfigurations!!.map { it.photo!!.id })
        // the book's pages render (a background job that waits for the network) and the order form comes next
        AppHost.online(book)
        assertTrue(AppHost.settleUntil { started.peekNextStartedActivity()?.component?.className == PlaceOrderNewActivity::class.java.name })
        // One rendered component image per page, six in all.
        assertEquals(6, line().componentImages.size)
    }
}
