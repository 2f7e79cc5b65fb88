package com.zenvatia.printicularandroid.service.imagepreloader

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest

/**
 * CoilPreloader
 *
 * Preloads image URLs into Coil's memory/disk cache with explicit size.
 */
class CoilPreloader(private val context: Context) : IPreloader {
    /**
     * Resolved once. This is the app-wide singleton, so preloaded results share its caches.
     */
    private val imageLoader: ImageLoader = SingletonImageLoader.get(context)

    /**
     * Enqueue a preload request for the given URL at the desired pixel size.
     */
    override fun preloadUrl(url: String, width: Int, height: Int) {
        // Decodes at the given pixel size instead of the image's full size.
        val request = ImageRequest.Builder(context)
            .data(url)
            .size(width, height)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()
        imageLoader.enqueue(request)
    }
}
