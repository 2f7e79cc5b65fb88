/*
 * Picks a category's thumbnail image by matching each image's language prefix against the device
 * language, then retries with English when nothing matches.
 */
package com.zenvatia.printicularandroid.extensions

import androidx.compose.ui.text.intl.Locale
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.ICategoryImage

fun ICategory.getCategoryImageThumbnail(): ICategoryImage? {
    return categoryImages.getImageForLocale(Locale.current.language)
        ?: categoryImages.getImageForLocale("en")
}

/**
 * Returns the first image with a non-blank URL, its thumbnail flag true, and a language equal to
 * currentLocale. A metadata locale of "fr-CA" compares as "fr", and a missing locale counts as
 * "en". A null list gives null.
 */
private fun List<ICategoryImage>?.getImageForLocale(currentLocale: String): ICategoryImage? {
    return this?.firstOrNull {
        val imageMetaData = it.productImageMetaData
        val locale = imageMetaData?.locale?.split("-")?.firstOrNull() ?: "en"

        !it.url.isNullOrBlank() && imageMetaData?.mobileMetaData?.isThumbnail == true && locale == currentLocale
    }
}

@get:JvmName("categoryImageThumbnail") val ICategory.categoryImageThumbnail get() = getCategoryImageThumbnail()
