/*
 * Formats one request and response pair into a single block of text and writes it to Timber at
 * info level under the "HttpLogger" tag. The request headers arrive already formatted as text,
 * while the response headers are taken from the CronetResponse and written one entry per line.
 */
package com.galvaren.printicularsdk.api.service

import com.galvaren.printicularsdk.api.CronetResponse
import timber.log.Timber

object HttpLogger {
    fun logNetworkCall(
        url: String,
        method: String,
        headers: String,
        requestBody: String? = null,
        responseBody: String? = null,
        baseResponse: CronetResponse<*>
    ) {
        // trimIndent runs after the values are interpolated, so the margin it removes depends on
        // the least-indented non-blank line, including lines inside the bodies. A null body is
        // printed as the text "null".
        val logMessage = """
        ---------- HTTP TRANSACTION ----------
        [REQUEST]
        URL: $url
        METHOD: $method
        HEADERS: $headers
        BODY:
        ${requestBody}

        [RESPONSE]
        STATUS: ${baseResponse.statusCode} ${baseResponse.statusMessage}
        HEADERS: ${
            baseResponse.headers.entries.joinToString(
                separator = "\n    - ",
                prefix = "\n    - "
            )
        }
        BODY:
        ${responseBody}
        ------------------------------------
        """.trimIndent()

        Timber.tag("HttpLogger").i(logMessage)
    }
}
