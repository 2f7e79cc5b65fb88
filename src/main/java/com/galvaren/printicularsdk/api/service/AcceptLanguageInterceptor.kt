/*
 * OkHttp interceptor that sets the Accept-Language header on each request from the device's
 * adjusted locale list, replacing any value already there.
 */
package com.galvaren.printicularsdk.api.service

import android.os.LocaleList
import java.io.IOException
import kotlin.math.roundToInt
import okhttp3.Interceptor
import okhttp3.Response

class AcceptLanguageInterceptor: Interceptor {

    companion object {
        const val ACCEPT_LANGUAGE = "Accept-Language"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain
                .proceed(
                        chain.request()
                                .newBuilder()
                                .header(ACCEPT_LANGUAGE, getLanguage())
                                .build())
    }

    private fun getLanguage(): String {
        var acceptLanguage = ""
        var q = 1.0
        // At most ten locales are listed, so the last weight is 0.1 and never reaches zero.
        val count = Integer.min(LocaleList.getAdjustedDefault().size(), 10)

        for (position in 0 until count) {
            val locale = LocaleList.getAdjustedDefault()[position]
            // Rounding to one decimal hides floating drift from the repeated subtraction, which
            // can give a value like 0.7000000000000001. With en-US then fr-FR the header reads
            // en-US;q=1.0, fr-FR;q=0.9.
            val roundedQ = (q * 10).roundToInt() / 10.0
            acceptLanguage = "$acceptLanguage${locale.toLanguageTag()};q=$roundedQ"
            if(position != count - 1) {
                acceptLanguage+= ", "
            }
            q -= 0.1
        }
        return acceptLanguage
    }
}
