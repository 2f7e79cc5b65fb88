/*
 * Sets the User-Agent header, with the value given at construction, on each request passing
 * through this OkHttp interceptor, then hands the rebuilt request on down the chain.
 */
package com.galvaren.printicularsdk.api.service

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds a fixed User-Agent value to every request.
 */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    companion object {
        const val USER_AGENT = "User-Agent"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent set earlier instead of adding a second one.
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header(USER_AGENT, userAgent)
                .build()
        )
    }
}
