/*
 * Builds IpToLocationService instances from the caller's Cronet engine, a fixed base URL and the
 * SDK's shared resource converter.
 */
package com.zenvatia.printicularandroid.service.ipapi

import com.galvaren.printicularsdk.api.service.CronetServiceGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import org.chromium.net.CronetEngine

object IpToLocationServiceGenerator {
    private const val baseUrl = "http://ip-api.com"
    /**
     * One executor over the IO dispatcher, shared by every service built here.
     */
    private val executor = Dispatchers.IO.asExecutor()
    fun getService(engine: CronetEngine): IpToLocationService =
        IpToLocationService(
            engine,
            baseUrl,
            executor,
            CronetServiceGenerator.resourceConverter
        )
}
