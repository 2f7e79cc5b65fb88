/*
 * Checks that tapping the hub's "AI Portraits" tile opens the product promo page, which shows the
 * server's promo texts and picks the first product of its row. It also renders the promo's hero
 * image from two parsed dialogs, one with no image and one with a zero height, and passes only if
 * neither composition throws. The shared AppHost server is started once for the class. Each step
 * waits on AppHost.settleUntil before reading the next activity's composed texts.
 */
package com.zenvatia.printicularandroid.screen.productpromo

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.galvaren.printicularsdk.model.jsonapi.content.ContentDialog
import com.squareup.moshi.Moshi
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import com.zenvatia.printicularandroid.screen.productpromo.view.HeroImage
import com.zenvatia.printicularandroid.screen.productpromo.view.ProductPromoActivity
import com.zenvatia.printicularandroid.screen.productpromo.viewmodel.ProductPromoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The hub's promo category opens the product promo page with the server's content and products. */
// a tall screen: the hub's last tile, the promo, is in view without scrolling
@Config(qualifiers = "w411dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class ProductPromoActivityTest {
    /**
     * BeforeClass runs this once before any test in the class, so both tests share one AppHost
     * server.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @Test
    fun hubPromoShowsTheServersPromoAndProduct() {
        // The hub is the launcher intent's first activity, and nextActivity hands back the
        // activity started most recently.
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity() as ChooseCategory2Activity
        // The tile's text must be composed before AppHost.clickText can find and tap it.
        assertTrue(AppHost.settleUntil { "AI Portraits" in AppHost.composeTexts(hub) })
        // AppHost.online is called after the hub shows its tiles and before the tap that opens the
        // promo.
        AppHost.online(hub)
        AppHost.clickText(hub, "AI Portraits")
        val promo = AppHost.nextActivity() as ProductPromoActivity
        // the server's "LandingScreen" dialog of the list's content, under the list's name
        assertTrue(AppHost.settleUntil { "Your portrait, reimagined" in AppHost.composeTexts(promo) })
        // The whole text list goes into the assertion message, so a failure shows what the page
        // actually rendered.
        val shown = AppHost.composeTexts(promo)
        assertTrue(shown.toString(), shown.containsAll(listOf("AI Portraits", "10% off AI portrait prints with code SAVE10.",
            "Pick up in store today", "Add to cart")))
        // the first product of the list's row, highest sort order first: the 8x8" print
        val model = ViewModelProvider(promo)[ProductPromoViewModel::class.java]
        // The shown product must be the group's first entry, "303", the head of the 303, 302, 301
        // list checked next.
        assertEquals("303", model.uiState.value.product!!.id)
        assertEquals(listOf("303", "302", "301"), model.productGroup!!.products.map { it.id })
    }

    @Test
    fun promoWithoutAnImageOrItsSizeStillShows() {
        // A bare ComponentActivity is enough to host HeroImage on its own.
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val dialogs = Moshi.Builder().build().adapter(ContentDialog::class.java)
        // The second dialog has a width of 1200 but a height of 0, so any aspect ratio taken from
        // it would divide by zero.
        for (json in listOf("""{"title":"No image"}""", """{"image":{"url":"http://localhost/a.png","width":1200,"height":0}}""")) {
            // Each loop pass replaces the page's content, so each dialog is composed on its own.
            page.setContent { HeroImage(dialogs.fromJson(json)!!) }
            AppHost.settle()
        }
    }
}
