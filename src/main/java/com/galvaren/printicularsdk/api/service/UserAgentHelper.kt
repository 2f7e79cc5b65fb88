/*
 * Stamps a fixed user-agent string as the User-Agent header on each Cronet request builder passed
 * in.
 */
package com.galvaren.printicularsdk.api.service

import org.chromium.net.UrlRequest

class UserAgentHelper(private val userAgent: String) {
    private val USER_AGENT_KEY = "User-Agent"

    fun attachHeader(requestBuilder: UrlRequest.Builder) {
        requestBuilder.addHeader(USER_AGENT_KEY, userAgent)
    }
}
