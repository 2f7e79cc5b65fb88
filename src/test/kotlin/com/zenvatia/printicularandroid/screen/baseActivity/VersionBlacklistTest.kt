/*
 * Robolectric tests for the blocking dialog, which shows when the server's version blacklist
 * matches the app's versionName. One test follows the screens the app starts from launch until a
 * screen shows the dialog. The other puts the hub under a progress dialog and then returns to it.
 * Each test sets the blacklist on the shared server and clears it in a finally block, so later
 * tests are not blocked.
 */
package com.zenvatia.printicularandroid.screen.baseActivity

import android.widget.TextView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.regex.Pattern

/** The server's version blacklist matches the app's version (the manifest's versionName): the blocking dialog shows. */
@RunWith(RobolectricTestRunner::class)
class VersionBlacklistTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /**
     * The blocking dialog is the newest showing dialog that has the okay button. Other dialogs,
     * such as progress dialogs, are passed over.
     */
    private fun blocking() =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.button_okay_got_it) != null }

    @Test
    fun blacklistedVersionShowsTheBlockingDialog() {
        val app = RuntimeEnvironment.getApplication()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName!!
        // The list holds a general pattern and the current version quoted as a literal, so the
        // version matches even if it contains dots.
        AppHost.server().setVersionBlacklist(listOf("0\\.[0-9]+", Pattern.quote(version)))
        try {
            AppHost.launch(AppHost.launcherIntent())
            val started = shadowOf(app)
            // follow the screens the app opens until one has asked the server and shows the dialog
            assertTrue(AppHost.settleUntil(20000) {
                // Robolectric only records started activities. Each recorded intent with a
                // component is launched here, so the chain of screens is really created. Intents
                // without a component are skipped.
                started.nextStartedActivity?.takeIf { it.component != null }?.let { AppHost.launch(it) }
                blocking() != null
            })
            val dialog = blocking()!!
            assertEquals(app.getString(R.string.okay_got_it), dialog.findViewById<TextView>(R.id.button_okay_got_it).text.toString())
            // The dialog can't be cancelled, so back or an outside tap doesn't get round it.
            assertFalse(shadowOf(dialog).isCancelable)
        } finally {
            AppHost.server().setVersionBlacklist(null)
        }
    }

    @Test
    fun blockingDialogShowsOverAProgressDialog() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.launch(AppHost.launcherIntent())
        // The blacklist is set only after the hub has loaded, so the first check passes and the
        // hub opens normally.
        val hub = AppHost.nextActivity() as ChooseCategory2Activity
        AppHost.settle(2000)
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName!!
        AppHost.server().setVersionBlacklist(listOf(Pattern.quote(version)))
        try {
            // a request of the screen is still under way when the app comes back to it
            hub.showProgressDialog(null)
            AppHost.returnTo(hub)
            // The check on return must show the blocking dialog, even with a progress dialog
            // already up.
            assertTrue(AppHost.settleUntil(8000) { blocking() != null })
        } finally {
            AppHost.server().setVersionBlacklist(null)
        }
    }
}
