/*
 * Robolectric test of the hub's top bar for a user who is logged out. The user is logged out
 * first. The test then checks that the person icon opens the login screen. It also checks that the
 * overflow menu lists Settings, which opens SettingsActivity, and leaves out My Orders.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2

import android.content.Context
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The hub's menu: a logged-out user's person icon opens the login, the overflow only Settings. */
@RunWith(RobolectricTestRunner::class)
class HubMenuTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @Test
    fun loggedOutMenuOpensLoginAndSettings() {
        // the account kept in memory by an earlier test's login is gone, as after a restart
        UserAccountSdk.getInstance(RuntimeEnvironment.getApplication().getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)).logout()
        AppHost.launch(AppHost.launcherIntent())
        val hub = AppHost.nextActivity() as ChooseCategory2Activity
        // The test waits for the hub's content before touching the menu.
        assertTrue(AppHost.settleUntil { "Classic Prints" in AppHost.composeTexts(hub) })
        // the person icon is the top bar's icon without a description
        AppHost.clickText(hub, "")
        assertTrue(AppHost.nextActivity() is LoginActivity)
        // Opens the overflow by its accessibility label.
        AppHost.clickText(hub, "More options")
        // My Orders is a logged-in entry, so the overflow leaves it out.
        assertFalse("My Orders" in AppHost.composeTexts(hub))
        AppHost.clickText(hub, "Settings")
        assertTrue(AppHost.nextActivity() is SettingsActivity)
    }
}
