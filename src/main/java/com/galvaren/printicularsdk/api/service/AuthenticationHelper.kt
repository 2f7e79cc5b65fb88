/*
 * Chooses the bearer token for each request's Authorization header. It uses the stored auth key
 * when one is set and the client key otherwise, and setAuthKey changes the auth key for later
 * calls.
 */
package com.galvaren.printicularsdk.api.service

import com.galvaren.core.extensions.isNotNullOrEmpty
import org.chromium.net.UrlRequest

class AuthenticationHelper(
    private val clientKey: String?,
    private var authKey: String? = null
) {

    private val AUTHORIZATION = "Authorization"
    private val BEARER = "Bearer %s"

    /**
     * Add the authentication headers to the passed URLRequest
     */
    fun attachHeaders(
        url: String,
        requestBuilder: UrlRequest.Builder
    ) {
        // Any URL containing "register" uses the client key, even when an auth key is set.
        val bearerString = if (!url.contains("register") && authKey.isNotNullOrEmpty()) {
            String.format(BEARER, authKey)
        } else {
            String.format(BEARER, clientKey)
        }
        requestBuilder.addHeader(AUTHORIZATION, bearerString)
    }

    fun setAuthKey(newKey: String?) {
        authKey = newKey
    }
}
