/*
 * Checks the rules the order form and category screens rely on, under Robolectric and without any
 * UI: phone number checks, category and state lookups, country settings and error messages. The
 * AppHost server is created once for the class before any test.
 */
package com.zenvatia.printicularandroid

import android.content.Context
import com.galvaren.printicularsdk.PrinticularSDK
import com.mukesh.countrypicker.Country
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.extensions.setUsersCountryCode
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.DeliveryInfoPresenter
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.PhoneNumberValidation
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.StateUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

/** The rules the order form and the category screens rest on. */
@RunWith(RobolectricTestRunner::class)
class AppRulesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // the SDK this test sets up keeps its base URL for the JVM: point it at the stand-in server first
            AppHost.server()
        }
    }

    @Test
    fun phoneNumbersAreCheckedPerCountryAfterNormalizing() {
        // The brackets, space and hyphen are dropped, so "(02) 9000-0000" becomes "0290000000",
        // which then passes for AU.
        val au = PhoneNumberValidation.normalizeNumber("(02) 9000-0000")
        assertEquals("0290000000", au)
        assertTrue(PhoneNumberValidation.validate(11, "AU", au))
        // The eight-digit number without its leading area digits fails for AU. A US number written
        // with +1 passes, and the same layout starting with 112 fails.
        assertFalse(PhoneNumberValidation.validate(11, "AU", PhoneNumberValidation.normalizeNumber("9000 0000")))
        assertTrue(PhoneNumberValidation.validate(11, "US", PhoneNumberValidation.normalizeNumber("+1 212-555-0100")))
        assertFalse(PhoneNumberValidation.validate(11, "US", PhoneNumberValidation.normalizeNumber("112-555-0100")))
    }

    @Test
    fun categoriesAreFoundByNameFlowAndId() {
        // A category is found by the name "Photo Prints" with a null second argument, or by "2".
        // "canvas-2", or both arguments null, finds nothing.
        assertEquals(CategoryListItem.PHOTO_PRINTS, CategoryListItem.getCategoryListItem("Photo Prints", null))
        assertEquals(CategoryListItem.CANVAS, CategoryListItem.getCategoryListItem("2"))
        assertNull(CategoryListItem.getCategoryListItem("canvas-2"))
        assertNull(CategoryListItem.getCategoryListItem(null, null))
    }

    @Test
    fun statesMapBetweenNameAndCode() {
        val resources = RuntimeEnvironment.getApplication().resources
        // Name to code ignores case, and an unknown name comes back unchanged rather than null.
        // Code to name also ignores case, but a code asked of a country that lacks it gives null.
        assertEquals("NSW", StateUtil.getStateCode("new south wales", "AU", resources))
        assertEquals("Victoria", StateUtil.getStateNameFromCode("vic", "AU", resources))
        assertEquals("Somewhere", StateUtil.getStateCode("Somewhere", "AU", resources))
        assertNull(StateUtil.getStateNameFromCode("NSW", "NZ", resources))
    }

    @Test
    fun aUserInPolandGetsTheEuropeSettingsAndCanHaveOrdersDeliveredThere() {
        val app = RuntimeEnvironment.getApplication()
        // Setting the user's country to PL must select the Europe settings, and the Europe
        // sub-country list must include PL.
        app.setUsersCountryCode("PL")
        assertEquals(CountrySettings.EUROPE, app.getCurrentCountry())
        val countries = DeliveryInfoPresenter().getSubCountries(Country.getAllCountries(), CountrySettings.EUROPE)
        assertTrue(countries.any { it.code == "PL" })
    }

    @Test
    fun serverErrorsReadAsCodeAndMessage() {
        // the SDK the Application set up reads error bodies
        PrinticularSDK.shared(RuntimeEnvironment.getApplication().getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))
        // An error body in JSON:API form with status, code, title and detail. The message is built
        // from the code and the detail, "200123: The coupon has expired.", and the title is not
        // used. A null throwable gives "Unknown error".
        val body = """{"errors":[{"status":"422","code":"200123","title":"Invalid coupon","detail":"The coupon has expired."}]}"""
        val error = HttpException(Response.error<Any>(422, body.toResponseBody("application/json".toMediaType())))
        assertEquals("200123: The coupon has expired.", ErrorUtils.getErrorFromThrowable(error))
        assertEquals("Unknown error", ErrorUtils.getErrorFromThrowable(null))
    }
}
