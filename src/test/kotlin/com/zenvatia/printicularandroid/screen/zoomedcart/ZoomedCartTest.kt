/*
 * Checks that the zoomed cart, opened for one size of one photo, deletes that size from that
 * photo's order item. The test builds the order by hand: one gallery photo with one product line
 * for photo prints, and a product-first item inserted ahead of it. Because of that insert, the
 * photo sits at index 1, and the activity is launched with that index and the line's product id.
 * After the delete click, the photo has no line items left and the order holds one item instead of
 * two.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart

import android.content.Intent
import android.view.View
import com.galvaren.printicularsdk.model.jsonapi.V2Product
import com.zenvatia.photokit.models.PhotoAlbum
import com.zenvatia.photokit.source.LocalSource
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.screen.zoomedcart.view.ZoomedCartActivityKotlin
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The zoomed cart opened for one size of a photo: its delete button removes that size from that photo's order item. */
@RunWith(RobolectricTestRunner::class)
class ZoomedCartTest {
    /**
     * Runs once before this class's tests, starting the AppHost server they use.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @Test
    fun zoomedCartDeletesTheSizeOfTheItemItWasOpenedFor() {
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity()!!
        val order = PrinticularApplication.getPrinticularOrder()
        // Products and print services are read from the order below, so the test waits until the
        // order has a client.
        assertTrue(AppHost.settleUntil { order.client != null })
        AppHost.gallery(hub, 1800 to 1200)
        // single() below fails unless the first album holds exactly one photo, the one placed in
        // the gallery.
        val album = LocalSource().loadAlbums(hub).blockingFirst().first() as PhotoAlbum
        // The !! fails the test if the selected region has no default pickup print service.
        order.printService = order.selectedRegion.defaultPickupPrintService!!.printService
        val photo = PhotoFirstOrderItem(album.internalPhotos.single())
        order.v2OrderItems.add(photo)
        ProductUtils.addProductToOrderItemIfNeeded(order, PrintServiceUtils.getProducts(hub, order), false, CategoryListItem.PHOTO_PRINTS)
        // ahead of the photo, a product of the cart's own with no preview photo
        order.v2OrderItems.add(0, ProductFirstOrderItem(V2Product()))

        // single() also confirms the add step gave the photo exactly one line, whose product id is
        // the size to delete.
        val size = photo.lineItems.single().product!!.id!!.toInt()
        // IMAGE_POSITION is 1 because the product item inserted at index 0 pushed the photo to
        // index 1.
        val zoomed = AppHost.launch(Intent(hub, ZoomedCartActivityKotlin::class.java)
            .putExtra(ZoomedCartActivityKotlin.IMAGE_POSITION, 1).putExtra(ZoomedCartActivityKotlin.PRODUCT_ID, size))
        zoomed.findViewById<View>(R.id.btn_delete).performClick()
        assertTrue(photo.lineItems.isEmpty())
        // The order goes from two items to one.
        assertEquals(1, order.v2OrderItems.size)
    }
}
