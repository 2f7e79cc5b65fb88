package com.zenvatia.printicularandroid

import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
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
    fun launcherLoadsTheServersClientAndOpensThePhotoScreen() {
        val splash = AppHost.launch(AppHost.launcherIntent())
        assertTrue(splash is SplashActivityKotlin)
        val hub = AppHost.nextActivity()!!
        assertTrue(hub is ChooseCategory2Activity)
        // the server's default country (AU) has the category screen switched off (AppSettings): the hub hands on
        val photos = AppHost.nextActivity()!!
        assertTrue(photos is AddPhotosActivity)
        assertTrue(AppHost.settleUntil { PrinticularApplication.getPrinticularOrder().client != null })
        assertEquals("Photo Prints", PrinticularApplication.getPrinticularOrder().client.name)
        assertTrue(AppHost.texts(photos).toString(), "Device Photos" in AppHost.texts(photos))
    }
}
