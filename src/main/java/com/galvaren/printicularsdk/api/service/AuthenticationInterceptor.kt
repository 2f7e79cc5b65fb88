package com.galvaren.printicularsdk.api.service

import com.galvaren.core.extensions.isNotNullOrEmpty
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the bearer Authorization header: the user's token when one is given, otherwise the client
 * key. As with the Cronet AuthenticationHelper, register calls always use the client key.
 */
class AuthenticationInterceptor @JvmOverloads constructor(
    private val clientKey: String?,
    private val authKey: String? = null
) : Interceptor {

    private val AUTHORIZATION = "Authorization"
    private val BEARER = "Bearer %s"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A URL with "register" anywhere in it, path or query, gets the client key even when a
        // user token is set. An empty authKey counts as no token.
        val bearerString = if (!request.url.toString().contains("register") && authKey.isNotNullOrEmpty()) {
            String.format(BEARER, authKey)
        } else {
            String.format(BEARER, clientKey)
        }
        // header() replaces any Authorization value the request already had.
        return chain.proceed(
            request.newBuilder()
                .header(AUTHORIZATION, bearerString)
                .build()
        )
    }
}
