/*
 * Lists the regions the app can be set to. Each entry carries a display-name string resource, a
 * slug, a country code, a distance unit, a map latitude, longitude and zoom, and whether it stands
 * for a group of country codes. Entries implement ICountryInfo by overriding its properties
 * directly from the constructor parameters, and the nested DistanceUnit enum names the two units
 * an entry can use.
 */
package com.zenvatia.printicularandroid.settings

import androidx.annotation.StringRes
import com.zenvatia.printicularandroid.R

/**
 * isIncludeSubCountries defaults to false and subCountryCodes to null, so only EUR and ROW, which
 * set the flag, are marked as groups.
 */
@Suppress("DEPRECATION")
enum class CountryInfo(
    @StringRes override val countryStringId: Int,
    override val slug: String,
    override val countryCode: String,
    override val distanceUnit: DistanceUnit,
    override val latitude: Double,
    override val longitude: Double,
    override val zoom: Float,
    override val isIncludeSubCountries: Boolean = false,
    override val subCountryCodes: String? = null
) : ICountryInfo {

    /**
     * Entries use named arguments, so parameter order does not matter here. Entry order still sets
     * each ordinal and the order returned by values().
     */
    AU(
        countryStringId = R.string.australia,
        slug = "australia",
        countryCode = "AU",
        distanceUnit = DistanceUnit.KILOMETER,
        latitude = -27.2364051,
        longitude = 134.2594987,
        zoom = 3.5f
    ),
    US(
        countryStringId = R.string.united_states_of_america,
        slug = "united-states",
        countryCode = "US",
        distanceUnit = DistanceUnit.MILE,
        latitude = 37.1281851,
        longitude = -99.7471701,
        zoom = 3.0f
    ),
    CA(
        countryStringId = R.string.canada,
        slug = "canada",
        countryCode = "CA",
        distanceUnit = DistanceUnit.KILOMETER,
        latitude = 56.9845960,
        longitude = -103.4600781,
        zoom = 4.0f,
    ),
    PR(
        countryStringId = R.string.puerto_rico,
        slug = "puerto-rico",
        countryCode = "PR",
        distanceUnit = DistanceUnit.MILE,
        latitude = 18.2026011,
        longitude = -66.4521706,
        zoom = 7.4f
    ),
    NZ(
        countryStringId = R.string.new_zealand,
        slug = "new-zealand",
        countryCode = "NZ",
        distanceUnit = DistanceUnit.KILOMETER,
        latitude = -41.2523223,
        longitude = 173.069049,
        zoom = 4.5f
    ),
    GB(
        countryStringId = R.string.united_kingdom,
        slug = "united-kingdom",
        countryCode = "GB",
        distanceUnit = DistanceUnit.MILE,
        latitude = 54.4273057,
        longitude = -3.5,
        zoom = 5.0f
    ),
    JP(
        countryStringId = R.string.japan,
        slug = "japan",
        countryCode = "JP",
        distanceUnit = DistanceUnit.KILOMETER,
        latitude = 36.2048,
        longitude = 138.2529,
        zoom = 5.0f
    ),
    ZA(
        countryStringId = R.string.south_africa,
        slug = "south-africa",
        countryCode = "ZA",
        distanceUnit = DistanceUnit.KILOMETER,
        latitude = -30.6,
        longitude = 22.9,
        zoom = 5.2f
    ),
    /**
     * The entry name EUR differs from its countryCode "EU", so matching by name and matching by
     * countryCode give different strings. subCountryCodes is one string of two-letter codes
     * separated by single spaces.
     */
    EUR(
        countryStringId = R.string.europe,
        slug = "europe",
        countryCode = "EU",
        distanceUnit = DistanceUnit.KILOMETER,
        latitude = 54.4273057,
        longitude = -4.9942573,
        zoom = 6.3f,
        isIncludeSubCountries = true,
        subCountryCodes = "AL AD AM AT BY BE BA BG CH CY CZ DE DK EE ES FO FI FR GE GI GR HU HR IE IS IT LT LU LV MC MK MT NO NL PL PT RO RU SI SK SM TR UA VA"
    ),
    MX(
        countryStringId = R.string.mexico,
        slug = "mexico",
        countryCode = "MX",
        distanceUnit = DistanceUnit.KILOMETER,
        latitude = 23.3146018,
        longitude = -111.6345465,
        zoom = 3.0f
    ),
    /**
     * ROW is also a group, but it leaves subCountryCodes null and sets latitude, longitude and
     * zoom all to zero.
     */
    ROW(
        countryStringId = R.string.rest_of_world,
        slug = "rest-of-world",
        countryCode = "ROW",
        distanceUnit = DistanceUnit.KILOMETER,
        latitude = 0.0,
        longitude = 0.0,
        zoom = 0.0f,
        isIncludeSubCountries = true
    );

    /**
     * Each entry picks one of the two units: US, PR and GB use MILE, and every other entry uses
     * KILOMETER.
     */
    enum class DistanceUnit() {
        MILE, KILOMETER
    }
}
