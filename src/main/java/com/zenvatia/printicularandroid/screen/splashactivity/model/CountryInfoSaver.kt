/*
 * Implements the country store by handing the held Context to helpers outside this class: an
 * extension pair that writes and reads the saved code, and GeneralUtils for the SIM and mobile
 * network lookup, which also receives the analytics tracker.
 */
package com.zenvatia.printicularandroid.screen.splashactivity.model

import android.content.Context
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.getCountryCode
import com.zenvatia.printicularandroid.extensions.setUsersCountryCode
import com.zenvatia.printicularandroid.screen.splashactivity.SplashActivityContract
import com.zenvatia.printicularandroid.util.GeneralUtils

class CountryInfoSaver(private val context: Context) : SplashActivityContract.CountryInfoSaver {

    override fun saveCountryInfo(countryCode: String) {
        context.setUsersCountryCode(countryCode)
    }

    override fun getSavedCountryCode(): String? {
        return context.getCountryCode()
    }

    override fun getCountryCodeBySimAndMobileNetwork(tracker: AnalyticsTracker): String? {
        return GeneralUtils.getCountryCodeBySimAndMobileNetwork(context, tracker)
    }
}
