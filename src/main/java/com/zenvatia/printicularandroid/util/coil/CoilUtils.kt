package com.zenvatia.printicularandroid.util.coil

import coil3.Extras
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.imageDecoderEnabled
import coil3.memory.MemoryCache
import coil3.request.ImageRequest
import coil3.request.Options
import coil3.getExtra
import kotlin.time.Duration

/**
 * Utility methods for working with the Coil library.
 */
object CoilUtils {

    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes (512 MiB); the L keeps the product a Long.
     */
    const val MEMORY_CACHE_SIZE_BYTES = 512 * 1024 * 1024L

    fun initImageLoader() {
        // setSafe builds the loader lazily on first use, so the timeout interceptor is installed
        // before any request.
        SingletonImageLoader.setSafe { context ->
            ImageLoader.Builder(context)
                .components {
                    add(CoilTimeoutInterceptor())
                }
                .memoryCache {
                    MemoryCache.Builder()
                        .maxSizeBytes(MEMORY_CACHE_SIZE_BYTES)
                        .build()
                }
                .imageDecoderEnabled(false)
                .build()
        }
    }

    /**
     * Duration.INFINITE is the default whenever neither the request nor the loader sets a timeout.
     */
    private val timeoutKey = Extras.Key(Duration.INFINITE)

    /**
     * Set the timeout [Duration] for loading the [ImageRequest]. Any request that takes longer than this
     * time will fail with a [TimeoutCancellationException]. The default timeout is infinite, meaning this
     * behavior is disabled.
     */
    fun ImageRequest.Builder.timeout(timeout: Duration): ImageRequest.Builder {
        // Returns the builder so the call can be chained; a later call replaces an earlier value.
        extras[timeoutKey] = timeout
        return this
    }

    /**
     * Set the timeout [Duration] for loading in general.  Any request that takes longer than this
     * time will fail with a [TimeoutCancellationException]. The default timeout is infinite, meaning this
     * behavior is disabled.
     */
    fun ImageLoader.Builder.timeout(timeout: Duration): ImageLoader.Builder {
        // Applies to every request from this loader unless the request sets its own timeout.
        extras[timeoutKey] = timeout
        return this
    }

    /** The timeout set for this [ImageRequest]. */
    val ImageRequest.timeout: Duration
        get() = getExtra(timeoutKey)

    /** The timeout set for this [Options]. */
    val Options.timeout: Duration
        get() = getExtra(timeoutKey)
}
