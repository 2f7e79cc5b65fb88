package com.zenvatia.printicularandroid.service.imagepreloader

/**
 * IPreloader
 *
 * Minimal abstraction for preloading image URLs.
 */
interface IPreloader {
    /**
     * Preload a single URL for a given pixel size into memory/disk cache.
     */
    fun preloadUrl(url: String, width: Int, height: Int)
}
