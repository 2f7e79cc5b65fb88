/*
 * Builds an Accept-Language header from the device's adjusted default locale list, weighting each
 * locale by position, and adds it to a Cronet request builder.
 */
package com.galvaren.printicularsdk.api.service

import android.os.LocaleList
import org.chromium.net.UrlRequest
import kotlin.math.roundToInt

class AcceptLanguageHelper {


    companion object {
        const val ACCEPT_LANGUAGE = "Accept-Language"
    }

    /**
     * Add the Accept-Language header to the passed URLRequest.Builder
     */
    fun attachHeader(requestBuilder: UrlRequest.Builder) {
        requestBuilder.addHeader(ACCEPT_LANGUAGE, getLanguage())
    }


    private fun getLanguage(): String {
        // Capping at ten locales keeps the last weight at 0.1, because weights start at 1.0 and
        // drop by 0.1 each step.
        val maxLanguages = minOf(LocaleList.getAdjustedDefault().size(), 10)
        var acceptLanguage = ""
        var qValue = 1.0
        for (i in 0 until maxLanguages) {
            val locale = LocaleList.getAdjustedDefault()[i]
            // Repeated subtraction of 0.1 leaves float drift such as 0.7000000000000001, and
            // rounding to one decimal prints it as 0.7.
            val formattedQValue = ((qValue*10).roundToInt()/10.0) // keeping q value to 1 decimal
            acceptLanguage += "${locale.toLanguageTag()};q=$formattedQValue"
            if (i != maxLanguages - 1) {
                acceptLanguage += ", "
            }
            qValue -= 0.1
        }
        return acceptLanguage
    }
}
