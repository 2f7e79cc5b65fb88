/*
 * Holds one response's status code, headers, optional raw bytes and optional parsed body.
 */
package com.galvaren.printicularsdk.api

data class CronetResponse<T>(
    val statusCode: Int,
    val statusMessage: String? = null,
    val headers: Map<String, List<String>>,
    val rawBody: ByteArray? = null,
    val body: T? = null
) {
    /**
     * True for any 2xx code: 204 passes, while 304 and 199 fail.
     */
    val isSuccessful: Boolean
        get() = statusCode in 200..299
}
