package com.zenvatia.printicularandroid

import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import com.zenvatia.printicularandroid.screen.splashactivity.view.SplashActivityKotlin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launch as StartApp does it, with the real Application, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @Test
    fun launcherOpensTheHubWithTheServersCategories() {
        // The launcher intent is resolved from the manifest, so this checks which activity that
        // entry really names.
        val splash = AppHost.launch(AppHost.launcherIntent())
        assertTrue(splash is SplashActivityKotlin)
        // The splash starts the hub itself, but Robolectric only records that start; nextActivity
        // launches it.
        val hub = AppHost.nextActivity()!!
        assertTrue(hub is ChooseCategory2Activity)
        // the server's category section, in its order (highest sort order first), not the app's own default list
        assertTrue(AppHost.settleUntil { "Greeting Cards" in AppHost.composeTexts(hub) })
        val shown = AppHost.composeTexts(hub)
        // Filtering to the four names keeps their shown order and ignores every other text; on
        // failure, the message lists everything shown.
        assertEquals(shown.toString(), listOf("Classic Prints", "Canvas Prints", "Greeting Cards", "Photo Books"),
            shown.filter { it in listOf("Classic Prints", "Canvas Prints", "Greeting Cards", "Photo Books") })
        // The order's client comes from the server's answer, not from the app's defaults.
        assertEquals("Photo Prints", PrinticularApplication.getPrinticularOrder().client.name)
    }
}
