/*
 * Builds WebGeocodingService instances from the caller's Cronet engine, a fixed base URL and the
 * SDK's shared resource converter.
 */
package com.zenvatia.printicularandroid.service.webgeocoding

import com.galvaren.printicularsdk.api.service.CronetServiceGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import org.chromium.net.CronetEngine

object WebGeocodingServiceGenerator {
    private const val baseUrl = "https://maps.google.com"
    /**
     * One executor over the IO dispatcher, shared by every service this object builds.
     */
    private val executor = Dispatchers.IO.asExecutor()
    fun getService(engine: CronetEngine): WebGeocodingService =
        WebGeocodingService(
            engine,
            baseUrl,
            executor,
            CronetServiceGenerator.resourceConverter
        )
}
