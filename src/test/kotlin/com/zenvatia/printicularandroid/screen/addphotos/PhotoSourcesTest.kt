/*
 * Robolectric tests that open the photo screen on one source tab and check which photos reach the
 * cart, by id and in order. A class-level hook starts the server once. Each test first grants
 * photo and notification permission and goes online, then picks a tab with photoScreen and finds
 * that tab's grid fragment with grid. It taps items, reads the cart's photo ids and the screen's
 * texts, and can read the Settings source list. Because photoScreen switches the server to
 * Australia, the After hook puts it back to the US for the next test.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.net.URL
import com.google.android.gms.common.api.Scope
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.host.DeviceKeyStore
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** Photos picked into the cart from each source of the photo screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PhotoSourcesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Runs once for the whole class, before any test or the After hook uses the server.
            AppHost.server()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        DeviceKeyStore.install()
        // online, with photo and notification access granted
        AppHost.online(app)
        // The grant comes before the app starts, so the photo screen opens with read access
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun country() {
        // Undoes the Australia country that photoScreen sets, so a later test starts from the US
        // hub.
        AppHost.server().setDefaultCountry("US")
    }

    /** Starts the app to the photo screen (Australia: the hub hands on to it) and opens the tab named [source]. */
    private fun photoScreen(source: String): AddPhotosActivity {
        AppHost.server().setDefaultCountry("AU")
        AppHost.launch(AppHost.launcherIntent())
        // The first activity started is the hub, so it is skipped here; the second must be the
        // photo screen.
        AppHost.nextActivity(30000)
        val screen = AppHost.nextActivity(30000) as AddPhotosActivity
        // Tabs and grids need the order's client, so the wait returns only once it is set. If it
        // never becomes set, settleUntil returns false and the assert fails.
        assertTrue(AppHost.settleUntil { PrinticularApplication.getPrinticularOrder().client != null })
        // Finds a tab by the text in its custom view's tab_title, not by its index. first throws
        // if no tab has that text.
        val tabs = screen.mTabLayout
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }
            .first { it.customView!!.findViewById<TextView>(R.id.tab_title).text == source }.select()
        AppHost.settle(500)
        return screen
    }

    /**
     * Picks the fragment of class T whose mSourceType matches. This keeps two grids of one class
     * apart, such as the Wall Art and Google Photos net grids. It throws if no fragment matches.
     */
    private inline fun <reified T : PhotoGridFragment> grid(screen: AddPhotosActivity, type: EnumSourceType): T =
        screen.supportFragmentManager.fragments.filterIsInstance<T>().first { it.mSourceType == type }

    /** Taps the item of [list] that shows [text] (or at [position]). */
    private fun tap(list: RecyclerView, text: String? = null, position: Int = -1) {
        // With text, the wait is for any laid-out child. With a position, it is for that adapter
        // position's holder. The default position of -1 is meant only for calls that pass text.
        AppHost.settleUntil(3000) { if (text != null) list.childCount > 0 else list.findViewHolderForAdapterPosition(position) != null }
        // Only children that are laid out are searched, so the tapped item must already be on
        // screen.
        val item = if (text != null) (0 until list.childCount).map { list.getChildAt(it) }.first { text in textsOf(it) }
        else list.findViewHolderForAdapterPosition(position)!!.itemView
        item.performClick()
        AppHost.settle(300)
    }

    /**
     * An invisible view hides its whole subtree. A gone album label, for example, adds nothing
     * even if it holds text.
     */
    private fun textsOf(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The ids of the photos in the order, in cart order. Every order item must be a
     * PhotoFirstOrderItem, or the cast throws.
     */
    private fun cart(): List<String> = PrinticularApplication.getPrinticularOrder().v2OrderItems
        .map { (it as PhotoFirstOrderItem).originalPhoto.id }

    /** The photo sources list of Settings, opened from the photo screen's menu: each source with its state. */
    private fun photoSources(screen: Activity): List<String> {
        // Clicks the photo screen's settings menu entry. The settings screen it starts is then
        // taken as the next activity.
        shadowOf(screen).clickMenuItem(R.id.menu_settings)
        val settings = AppHost.nextActivity() as SettingsActivity
        val accounts = settings.findViewById<RecyclerView>(R.id.rv_accounts)
        AppHost.settleUntil(3000) { accounts.childCount > 0 }
        // Joins the visible texts of every row into one flat list. The callers compare it as a
        // set, so order and repeats don't matter.
        return (0 until accounts.childCount).flatMap { textsOf(accounts.getChildAt(it)) }
    }

    @Test
    fun devicePhotosFromTwoAlbums() {
        // Three 1800×1200 photos, two in one album and one in another.
        AppHost.gallery(app, 1800 to 1200, 1800 to 1200, 1800 to 1200, albums = listOf("Camera", "Camera", "Screenshots"))
        val screen = photoScreen("Device Photos")
        val grid = grid<PhotoGridLocalAlbumFragment>(screen, EnumSourceType.LOCAL)
        // Waits until the album list holds three entries, read as they are.
        assertTrue(AppHost.settleUntil { grid.mAlbumList?.size == 3 })

        // Each pass opens one album and adds its first thumbnail. The pairs give the album to open
        // and the id expected at the end of the cart.
        listOf("Camera" to "local_20", "Screenshots" to "local_22").forEach { (album, photo) ->
            // tapping the open tab again lists its albums
            screen.mTabLayout.let { it.getTabAt(it.selectedTabPosition)!!.select() }
            AppHost.settle(300)
            tap(grid.mRvAlbums, album)
            assertTrue(AppHost.settleUntil { grid.mAlbum?.name == album && grid.mThumbnailRvAdapter.itemCount > 0 })
            tap(grid.mRvThumbnails, position = 0)
            // After each pass, the newest cart entry is the photo just tapped.
            assertEquals(photo, cart().last())
        }
        assertEquals(listOf("local_20", "local_22"), cart())
        assertTrue("Cart (2)" in AppHost.texts(screen))
        // No account is set up in this test, so Google Photos shows as not connected.
        assertEquals(setOf("Google Photos", "Not connected"), photoSources(screen).toSet())
    }

    @Test
    fun wallArtOverTwoPagesOfTheServersDesigns() {
        // this device drew the plain grid in the layout trial (the staggered one doesn't page)
        app.getSharedPreferences("General", Context.MODE_PRIVATE).edit().putInt("PhotoGridLayoutVersion", 0).commit()
        val screen = photoScreen("Wall Art")
        val grid = grid<PhotoGridNetAlbumFragment>(screen, EnumSourceType.WALL_ART)
        // the server's first page of designs, then the next one as the grid is scrolled down
        assertTrue(AppHost.settleUntil { grid.mThumbnailRvAdapter.itemCount > 0 })
        tap(grid.mRvThumbnails, position = 0)
        // Every poll scrolls 400 px further, and the wait ends once the count passes 20. Passing
        // 20 means a later page has loaded.
        AppHost.settleUntil(5000) { grid.mRvThumbnails.scrollBy(0, 400); grid.mThumbnailRvAdapter.itemCount > 20 }
        // Exactly 24 items: the first page plus the page the scroll loaded.
        assertEquals(24, grid.mThumbnailRvAdapter.itemCount)
        // Brings the last item into view so that tap finds its view holder.
        grid.mRvThumbnails.scrollToPosition(23)
        tap(grid.mRvThumbnails, position = 23)
        assertEquals(listOf("designer_art-1-4x6", "designer_art-24-4x6"), cart())
        assertTrue("Cart (2)" in AppHost.texts(screen))
    }

    @Test
    fun googlePhotosOnceSignedIn() {
        // signed in: the account Google sign-in keeps (its factory with an expiry), and the access token the app saved for it
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/photospicker.mediaitems.readonly")).build()
        // The saved account's expiry is in seconds, one hour ahead (current millis / 1000 + 3600).
        // Its scopes are those of the options built above.
        Storage.getInstance(app).saveDefaultGoogleSignInAccount(GoogleSignInAccount.zaa("7", null, "tester@example.com",
            "Tester", null, null, null, System.currentTimeMillis() / 1000 + 3600, "7", options.scopes.toSet()), options)
        // The saved access token expires 600000 ms (ten minutes) from now, in milliseconds.
        app.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE).edit()
            .putString("com.zenvatia.photokit:shared.preferences:google", "token-7")
            .putLong("com.zenvatia.photokit:shared.preferences:google_expiration_timestamp", System.currentTimeMillis() + 600000).commit()

        val screen = photoScreen("Google Photos")
        val grid = grid<PhotoGridNetAlbumFragment>(screen, EnumSourceType.GOOGLE_PHOTOS)
        // The login button is reused as the picker button and must show that label once signed in.
        assertTrue(AppHost.settleUntil { grid.mBtnLogin.isShown && grid.mBtnLogin.text == "Select from Google Photos" })
        grid.mBtnLogin.performClick()
        // Google's picker opens in a browser tab; there the person picks two photos and comes back
        var picker: ShadowActivity.IntentForResult? = null
        // Polls the started-for-result intents until one carries a data URI, the picker session's
        // address.
        assertTrue(AppHost.settleUntil {
            picker = shadowOf(screen).nextStartedActivityForResult
            picker?.intent?.data != null
        })
        val picks = AppHost.server().googlePhotosLibrary().take(2)
        // Makes the selection on the server's side, by fetching the session URL with the two item
        // ids.
        URL("${picker!!.intent.data}?items=${picks.joinToString(",")}").readText()
        // The result is a cancel with no data, so the app must get the picked items from the
        // session and not from the result.
        shadowOf(screen).receiveResult(picker!!.intent, Activity.RESULT_CANCELED, null)

        assertTrue(AppHost.settleUntil { cart().size == 2 })
        // Cart ids are the library items with a google_ prefix, kept in pick order.
        assertEquals(picks.map { "google_$it" }, cart())
        assertTrue("Cart (2)" in AppHost.texts(screen))
        // With the saved account in place, Google Photos now shows as connected.
        assertEquals(setOf("Google Photos", "Connected"), photoSources(screen).toSet())
    }
}
