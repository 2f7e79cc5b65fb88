/*
 * Checks the settings screen against the server. The app starts in Australia; the test reads the
 * version line, the current country and the photo-source rows, then picks United States in the
 * bottom-sheet country picker and follows the app back to the hub. The shared PrinticularOrder is
 * read throughout: its client must reload for the new region, and the product prices must switch
 * from AUD to USD. The @After step resets the server's default country, so other tests start in
 * the US.
 */
package com.zenvatia.printicularandroid.screen.settings

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import com.zenvatia.printicularandroid.screen.settings.view.BottomSheetCountryPicker
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The settings screen: the country picked there reloads the app for that country; the app's version shown. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @After
    fun serverDefault() {
        AppHost.server().setDefaultCountry("US")
    }

    /** The currencies of the products the order's region offers. */
    private fun currencies(order: PrinticularOrder) = order.selectedRegion.clientRegionPrintServices.orEmpty()
        .flatMap { it.printService?.products.orEmpty() }.flatMap { it.prices }.map { it.currency }.toSet()

    @Test
    fun pickedCountryReloadsTheHubWithItsProductsAndCurrency() {
        // Australia: the category screen is off there (AppSettings), so the hub hands on to the photo screen
        AppHost.server().setDefaultCountry("AU")
        AppHost.launch(AppHost.launcherIntent())
        // Two activities start from the launcher here: the hub, then the photo screen it hands on
        // to.
        AppHost.nextActivity()
        AppHost.nextActivity()
        val order = PrinticularApplication.getPrinticularOrder()
        assertTrue(AppHost.settleUntil { order.client != null })
        assertEquals(setOf("AUD"), currencies(order))

        val app = RuntimeEnvironment.getApplication()
        val settings = AppHost.launch(Intent(app, SettingsActivity::class.java)) as SettingsActivity
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The expected line is built from the package's versionName and the literal "1".
        assertEquals(app.getString(R.string.app_version, version, "1"), settings.findViewById<TextView>(R.id.tv_app_version).text.toString())
        assertTrue(AppHost.settleUntil { "Australia" in AppHost.texts(settings) })
        // the photo sources an account can be linked for, none linked yet
        assertTrue(AppHost.texts(settings).toString(), app.getString(R.string.not_connected) in AppHost.texts(settings))

        settings.findViewById<android.view.View>(R.id.si_location).performClick()
        AppHost.settle(300)
        val picker = settings.supportFragmentManager.findFragmentByTag(BottomSheetCountryPicker.TAG) as BottomSheetCountryPicker
        val items = picker.requireView().findViewById<ListView>(R.id.lv_items)
        // single() finds the one row whose item is the country's display name. Its index serves as
        // both the position and the id of the click.
        val us = (0 until items.count).single { items.getItemAtPosition(it) == "United States" }
        items.performItemClick(items.getChildAt(us), us, us.toLong())
        // Waits until the client is loaded again and the region's first country code is US, so the
        // currencies read later belong to the new region.
        assertTrue(AppHost.settleUntil { order.client != null && order.selectedRegion?.countryCodes?.firstOrNull() == "US" })
        assertTrue(AppHost.texts(settings).toString(), "United States" in AppHost.texts(settings))

        // Back from settings lands on the hub, which must now list the US categories.
        settings.onBackPressed()
        val hub = AppHost.nextActivity()
        assertTrue(hub.toString(), hub is ChooseCategory2Activity)
        assertTrue(AppHost.settleUntil { AppHost.composeTexts(hub!!).containsAll(listOf("Classic Prints", "Canvas Prints", "Greeting Cards")) })
        assertEquals(setOf("USD"), currencies(order))
    }
}
