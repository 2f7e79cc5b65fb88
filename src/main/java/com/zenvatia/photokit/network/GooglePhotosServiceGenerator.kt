/*
 * Holds the Photos Library and Photos Picker base URLs and builds GooglePhotosApiService instances
 * over a caller-supplied CronetEngine.
 */
package com.zenvatia.photokit.network

import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import org.chromium.net.CronetEngine

/**
 * Builds the Google Photos API services with a CronetEngine.
 */
object GooglePhotosServiceGenerator {

    const val BASE_PHOTOS_URL = "https://photoslibrary.googleapis.com/v1/"
    const val BASE_PHOTO_PICKER_URL = "https://photospicker.googleapis.com/v1/"

    /**
     * A single executor backed by Dispatchers.IO is shared by every service this object creates.
     */
    private val executor: Executor = Dispatchers.IO.asExecutor()

    fun getPhotosApiService(engine: CronetEngine): GooglePhotosApiService =
        GooglePhotosApiService(engine, executor)
}
