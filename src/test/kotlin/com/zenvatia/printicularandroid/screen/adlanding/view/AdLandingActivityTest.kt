/*
 * Robolectric tests that open the ad landing page from an outside VIEW link. They check the
 * server's products on it and the promotion dialog that a promotion_id parameter brings up. Links
 * go to the launcher activity, which passes them on to AdLandingActivity. After each test, all
 * WorkManager work is cancelled and then allowed to settle.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvatia.printicularandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import androidx.work.WorkManager
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The ad landing page a canvas/poster link opens, and a promotion the link names. */
// a tall screen: the landing page's header and panels leave its product rows in view
@Config(qualifiers = "w411dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class AdLandingActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @After
    fun noWorkLeft() {
        // no work is left waiting for a network in the next test
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
        AppHost.settle(300)
    }

    /** Follows a link from outside through the launcher activity's VIEW filter to the landing page. */
    private fun openLink(link: String): AdLandingActivity {
        // The BROWSABLE category makes the intent look like a browser link, not an in-app start.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The component is set to the launcher's, so the intent reaches the activity that declares
        // the VIEW filter. The next activity started must then be the landing page.
        AppHost.launch(view.setComponent(AppHost.launcherIntent().component))
        return AppHost.nextActivity() as AdLandingActivity
    }

    @Test
    fun canvasLinkShowsTheServersCanvasProducts() {
        val landing = openLink("printicular://canvas")
        // the server's canvas product, not its prints or cards
        assertTrue(AppHost.settleUntil { "Gallery wrapped canvas" in AppHost.composeTexts(landing) })
        val shown = AppHost.composeTexts(landing)
        // The shown texts serve as the failure message, so a failed run shows what the page held.
        assertTrue(shown.toString(), "Classic photo print" !in shown && "Folded greeting card" !in shown)
    }

    /** The texts of the dialogs on screen, one set per dialog. */
    private fun dialogs(): List<Set<String>> = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { dialog ->
        val texts = mutableSetOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(dialog.window!!.decorView)
        texts
    }

    @Test
    fun promotionInTheLinkShowsTheServersPromoDialog() {
        openLink("printicular://canvas?promotion_id=promo-welcome")
        AppHost.settleUntil { dialogs().isNotEmpty() }
        // Exactly one dialog is expected, holding exactly these three texts and nothing more.
        assertEquals(listOf(setOf("10% off your first order", "Use code SAVE10 at checkout.", "Got it")), dialogs())
    }
}
