/*
 * Sends HTTP requests through Cronet and turns its callback API into suspending calls. executeCall
 * builds the URL with its query parameters, serializes the body and adds JSON:API content headers,
 * then calls executeRequest. executeRequest attaches the user-agent, language and auth headers,
 * streams the response into memory and resumes the coroutine. executeCall then logs the exchange
 * and deserializes the collected bytes into a typed CronetResponse.
 */
package com.galvaren.printicularsdk.api.service

import android.net.Uri
import com.github.jasminb.jsonapi.exceptions.ResourceParseException
import com.galvaren.printicularsdk.api.CronetResponse
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import timber.log.Timber

abstract class BaseCronetService(
    private val cronetEngine: org.chromium.net.CronetEngine,
    private val executor: Executor,
    private val authHelper: AuthenticationHelper? = null,
    private val userAgentHelper: UserAgentHelper? = null,
    private val acceptLanguageHelper: AcceptLanguageHelper = AcceptLanguageHelper(),
) {

    /**
     * A parse failure does not throw here; the status, headers and raw bytes still come back, with
     * body null when the response is missing, empty or unparseable. Network failures and timeouts
     * from executeRequest do propagate.
     */
    protected suspend fun <Req, Res> executeCall(
        baseUrl: String,
        path: String,
        method: String,
        requestBody: Req? = null,
        queries: Map<String, String> = emptyMap(),
        headers: Map<String, String>? = emptyMap(),
        serialize: (Req?) -> ByteArray? = { null },
        deserialize: (ByteArray) -> Res
    ): CronetResponse<Res> {

        val absolutePath = if (path.startsWith("http://") || path.startsWith("https://")) path else baseUrl + path

        val uriBuilder = Uri.parse(absolutePath).buildUpon()
        queries.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }

        val url = uriBuilder.build().toString()
        val bodyBytes: ByteArray? = serialize(requestBody)

        // Caller headers are merged last, so they replace the JSON:API Content-Type and Accept
        // defaults when they use the same keys.
        val requestHeaders = mutableMapOf(
            "Content-Type" to "application/vnd.api+json",
            "Accept" to "application/vnd.api+json"
        ).apply {
            putAll(headers ?: emptyMap())
        }

        val rawResponse = executeRequest(
            url = url,
            method = method,
            body = bodyBytes,
            headers = requestHeaders
        )

        // logging
        val requestBodyString = bodyBytes?.let {
            // Bodies are decoded with the platform default charset for logging only, and a missing
            // body is logged as NONE.
            try {
                String(it)
            } catch (e: Exception) {
                "Error converting request body to string: ${e.message}"
            }
        } ?: "NONE"

        val responseBodyString = try {
            rawResponse.rawBody?.let { responseBytes -> String(responseBytes) } ?: "NONE"
        } catch (e: Exception) {
            "Error converting response body to string: ${e.message}"
        }

        val requestHeadersString = requestHeaders.entries.joinToString(
            separator = "\n    - ",
            prefix = "\n    - "
        )


        // The logged URL is absolutePath, so appended query parameters do not appear in the log.
        HttpLogger.logNetworkCall(
            url = absolutePath,
            method = method,
            headers = requestHeadersString,
            requestBody = requestBodyString,
            responseBody = responseBodyString,
            baseResponse = rawResponse
        )

        // A parse failure is logged with the full URL and becomes a null body rather than an
        // exception.
        val deserializedData = rawResponse.rawBody?.let { responseBytes ->
            if (responseBytes.isNotEmpty()) {
                try {
                    deserialize(responseBytes)
                } catch (e: ResourceParseException) {
                    Timber.e(e, "Resource parse exception during JSON Parsing failed for $url")
                    null
                } catch (e: Exception) {
                    Timber.e(e, "Unexpected error during JSON Parsing failed for $url")
                    null
                }
            } else {
                null
            }
        }

        return CronetResponse(
            statusCode = rawResponse.statusCode,
            statusMessage = rawResponse.statusMessage,
            headers = rawResponse.headers,
            rawBody = rawResponse.rawBody,
            body = deserializedData
        )
    }

    /**
     * Returns the raw bytes and leaves body null, because executeCall does the typed parsing.
     * Going past timeoutMinutes (120000 ms by default) makes withTimeout throw, and the resulting
     * cancellation reaches the request through invokeOnCancellation.
     */
    protected suspend fun executeRequest(
        url: String,
        method: String,
        body: ByteArray? = null,
        headers: Map<String, String>? = null,
        provider: org.chromium.net.UploadDataProvider? = null,
        useAuth: Boolean = true,
        timeoutMinutes: Long = 2 // Timeout to prevent hanging requests
    ): CronetResponse<Any> = withTimeout(TimeUnit.MINUTES.toMillis(timeoutMinutes)) {
        suspendCancellableCoroutine { continuation ->

            val callback = object : org.chromium.net.UrlRequest.Callback() {
                // Callbacks running on the executor fill these fields, and statusCode stays 0
                // until a response starts.
                var statusCode: Int = 0
                var statusMessage: String? = null
                var headers: Map<String, List<String>> = emptyMap()
                val bytesReceived = ByteArrayOutputStream()
                val receiveChannel = java.nio.channels.Channels.newChannel(bytesReceived)

                override fun onRedirectReceived(
                    request: org.chromium.net.UrlRequest,
                    info: org.chromium.net.UrlResponseInfo,
                    newLocationUrl: String
                ) {
                    request.followRedirect()
                }

                override fun onResponseStarted(
                    request: org.chromium.net.UrlRequest,
                    info: org.chromium.net.UrlResponseInfo
                ) {
                    statusCode = info.httpStatusCode
                    statusMessage = info.httpStatusText
                    this.headers = info.allHeaders
                    // Request data from the response.
                    request.read(ByteBuffer.allocateDirect(32 * 1024))
                }

                override fun onReadCompleted(
                    request: org.chromium.net.UrlRequest,
                    info: org.chromium.net.UrlResponseInfo,
                    byteBuffer: ByteBuffer
                ) {
                    // One 32 KB direct buffer is reused for every read. flip exposes the bytes
                    // Cronet just wrote so the channel can copy them, and clear resets the buffer
                    // before the next read.
                    byteBuffer.flip()
                    receiveChannel.write(byteBuffer)
                    byteBuffer.clear()
                    // Request more data if available
                    request.read(byteBuffer)
                }

                override fun onSucceeded(
                    request: org.chromium.net.UrlRequest,
                    info: org.chromium.net.UrlResponseInfo
                ) {
                    // Runs after the final read. HTTP error statuses such as 404 still complete
                    // here rather than in onFailed, so callers must check statusCode.
                    continuation.resume(
                        CronetResponse(
                            statusCode = statusCode,
                            statusMessage = statusMessage,
                            headers = this.headers,
                            rawBody = bytesReceived.toByteArray(),
                            body = null
                        )
                    )
                }

                override fun onFailed(
                    request: org.chromium.net.UrlRequest,
                    info: org.chromium.net.UrlResponseInfo?,
                    error: org.chromium.net.CronetException
                ) {
                    // Transport-level errors reach the caller as the thrown CronetException.
                    continuation.resumeWithException(error)
                }
            }

            val requestBuilder = cronetEngine.newUrlRequestBuilder(
                url,
                callback,
                executor
            )
                .setHttpMethod(method)

            // Helper headers are attached before the caller's headers. useAuth = false skips the
            // Authorization header, and a null helper is skipped.
            userAgentHelper?.attachHeader(requestBuilder)
            acceptLanguageHelper.attachHeader(requestBuilder)
            if (useAuth) {
                authHelper?.attachHeaders(url, requestBuilder)
            }

            headers?.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }

            // An explicit provider takes precedence over the body bytes. With neither, the request
            // is sent without an upload body.
            val dataProvider = provider ?: body?.let { bytes ->
                org.chromium.net.apihelpers.UploadDataProviders.create(bytes)
            }

            dataProvider?.let {
                requestBuilder.setUploadDataProvider(it, executor)
            }

            val request = requestBuilder.build()

            // Allow cooperative cancellation if the coroutine is cancelled
            continuation.invokeOnCancellation { request.cancel() }

            request.start()
        }
    }
}
