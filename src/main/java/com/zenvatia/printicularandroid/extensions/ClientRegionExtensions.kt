/*
 * Derives a region's country code: a region whose slug is the EUR slug gets the fixed EUR country
 * code, and any other region gets its first listed code, or null.
 */
package com.zenvatia.printicularandroid.extensions

import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.zenvatia.printicularandroid.settings.CountryInfo

fun IClientRegion.getCountryCode(): String? {
    return when {
        slug == CountryInfo.EUR.slug -> CountryInfo.EUR.countryCode
        else -> countryCodes?.firstOrNull()
    }
}

@get:JvmName("countryCode") val IClientRegion.countryCode get() = getCountryCode()
