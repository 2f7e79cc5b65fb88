/*
 * Describes a country or region by its code, distance unit, name string resource, slug, map centre
 * and zoom, and optional sub-country codes.
 */
package com.zenvatia.printicularandroid.settings

import androidx.annotation.StringRes

interface ICountryInfo {

  val countryCode: String
  val distanceUnit: CountryInfo.DistanceUnit
  @get:StringRes val countryStringId: Int
  val slug: String
  val latitude: Double
  val longitude: Double
  val subCountryCodes: String?
  val zoom: Float
  val isIncludeSubCountries: Boolean

  companion object {
    const val REST_OF_WORLD_CODE = "ROW"
    const val EUROPE_CODE = "EU"
    /**
     * Space-separated two-letter country codes held in one string.
     */
    const val EUROPE_COUNTRIES = "AL AD AM AT BY BE BA BG CH CY CZ DE DK EE ES FO FI FR GE GI GR HU HR IE IS IT LT LU LV MC MK MT NO NL PL PT RO RU SI SK SM TR UA VA"
  }
}
