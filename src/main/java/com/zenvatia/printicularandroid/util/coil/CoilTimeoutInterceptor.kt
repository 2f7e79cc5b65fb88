/*
 * Bounds each image load by the request's timeout extra, wrapping the rest of the interceptor
 * chain in a coroutine timeout unless that value is infinite.
 */
package com.zenvatia.printicularandroid.util.coil

import coil3.intercept.Interceptor
import coil3.request.ImageResult
import com.zenvatia.printicularandroid.util.coil.CoilUtils.timeout
import kotlinx.coroutines.withTimeout

class CoilTimeoutInterceptor : Interceptor {

    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val timeout = chain.request.timeout
        // Infinite is the key's default, so requests with no timeout set proceed unbounded.
        return if (timeout.isFinite()) {
            withTimeout(timeout) { chain.proceed() }
        } else {
            chain.proceed()
        }
    }
}
