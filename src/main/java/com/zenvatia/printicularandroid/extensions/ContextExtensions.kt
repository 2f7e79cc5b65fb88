/*
 * Context helpers for country selection, localized category names and activity lookup. Country
 * state lives in one private SharedPreferences file under three keys. getCountryCode uses the
 * selected country when the HasSelectedCountry flag is set, and the stored user country otherwise.
 * getCurrentCountry then resolves that code to a CountrySettings entry, falling back to the
 * default, and the search-keyword builders append that entry's country code.
 */
package com.zenvatia.printicularandroid.extensions

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.settings.CountrySettings
import java.util.Locale

/**
 * An Activity counts as available only while it is neither destroyed nor finishing. An Application
 * is always available, and any other non-null context is treated as available.
 */
val Context?.isAvailable: Boolean get() = when (this) {
    is Application -> true
    is FragmentActivity -> !isDestroyed && !isFinishing
    is Activity -> !isDestroyed && !isFinishing
    else -> this != null
}

/**
 * Maps singular or plural English category names to localized strings; any unknown name is
 * returned unchanged.
 */
fun Context.getCategoryName(categoryName: String): String = when (categoryName) {
    "Magnet", "Magnets" -> getString(R.string.product_category_magnets)
    "Canvas", "Canvases" -> getString(R.string.product_category_canvas)
    "Puzzle", "Puzzles" -> getString(R.string.product_category_puzzle)
    "Poster", "Posters" -> getString(R.string.product_category_poster)
    "Photo Book", "Photo Books" -> getString(R.string.product_category_photo_books)
    "Floating Frame", "Floating Frames" -> getString(R.string.product_category_floating_frame)
    "Photo Mug", "Photo Mugs" -> getString(R.string.product_category_mugs)
    "Calendar", "Calendars" -> getString(R.string.product_category_calendar)
    "Photo Print", "Photo Prints" -> getString(R.string.product_category_photo_prints)
    "Ornament", "Ornaments" -> getString(R.string.product_category_bamboo_ornaments)
    "Card", "Cards" -> getString(R.string.product_category_card)
    "Instax-Style", "Instax-style" -> getString(R.string.product_category_retro_prints)
    "Coaster", "Coasters" -> getString(R.string.product_category_coaster)
    "Keepsake", "Keepsakes" -> getString(R.string.product_category_keepsakes)
    "Print Panel", "Print Panels" -> getString(R.string.product_category_print_panel)
    "Glass Stein", "Glass Steins" -> getString(R.string.product_category_glass_stein)
    "Wall Decor", "Wall Decors" -> getString(R.string.product_category_wall_decor)
    else -> categoryName
}

/**
 * apply() writes to disk asynchronously, but the getters see the new value at once; putting null
 * removes the key.
 */
fun Context.setUsersCountryCode(countryCode: String?) {
    val sharedPreferences = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()

    editor.putString("Country", countryCode)
    editor.apply()
}

fun Context.getUsersCountryCode(): String? {
    val sharedPreferences = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
    return sharedPreferences.getString("Country", null)
}

fun Context.setSelectedCountryCode(countryCode: String?) {
    val sharedPreferences = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putString("SelectedCountry", countryCode)
    editor.apply()
}

fun Context.getSelectedCountryCode(): String? {
    val sharedPreferences = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
    return sharedPreferences.getString("SelectedCountry", null)
}

/**
 * Stays false until setHasSelectedCountry writes the flag, so until then getCountryCode reads the
 * user country.
 */
fun Context.hasSelectedCountry(): Boolean {
    val sharedPreferences = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
    return sharedPreferences.getBoolean("HasSelectedCountry", false)
}

fun Context.setHasSelectedCountry(hasSelectedCountry: Boolean) {
    val sharedPreferences = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putBoolean("HasSelectedCountry", hasSelectedCountry)
    editor.apply()
}

/**
 * The two codes are stored independently, so a selected code is ignored unless the flag is true.
 */
fun Context.getCountryCode(): String? = when (hasSelectedCountry()) {
    true -> getSelectedCountryCode()
    else -> getUsersCountryCode()
}

/**
 * A missing stored code and an unmatched code both end in CountrySettings.defaultCountryEnum.
 */
fun Context.getCurrentCountry(): CountrySettings =
    getCountryCode()?.let { getCountrySettingsByCountryCode(it) } ?: CountrySettings.defaultCountryEnum

/**
 * A code of ROW, compared ignoring case, adds no suffix. Otherwise, with settings whose code is
 * "EU", "berlin" becomes "berlin EU".
 */
fun Context.getSearchKeywordWithCountryCode(keyword: String): String {
    val countryCode = getCurrentCountry().countryInfo.countryCode
    return when ("ROW".equals(other = countryCode, true)) {
        true -> keyword
        else -> "$keyword $countryCode"
    }
}

/**
 * For example, code EU and keyword 1010 produce "country:EU|postal_code:1010".
 */
fun Context.getPostalCodeSearchKeywordWithCountryCode(keyword: String): String {
    val countryCode = getCurrentCountry().countryInfo.countryCode

    return String.format("country:%s|postal_code:%s", countryCode, keyword)
}

private fun getCountrySettingsByCountryCode(countryCode: String): CountrySettings {
    var code = countryCode

    // European country codes are all served by the shared EU settings
    if (code.isNotEmpty()) {
        // The code is upper-cased with Locale.ROOT so the device locale cannot change the check.
        // For example, "de" becomes "DE", is found in the list, and is replaced by "EU".
        if ("AL AD AM AT BY BE BA BG CH CY CZ DE DK EE ES FO FI FR GE GI GR HU HR IE IS IT LT LU LV MC MK MT NO NL PL PT RO RU SI SK SM TR UA VA"
                .contains(code.uppercase(Locale.ROOT))
        ) {
            code = "EU"
        }
    }

    // Non-European codes must match an entry's countryCode exactly, case included; no match yields
    // the default settings.
    val result = CountrySettings.entries.firstOrNull { it.countryInfo.countryCode == code }

    return result
        ?: CountrySettings.defaultCountryEnum
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity appears; reaching a base
 * that is not a wrapper ends the loop with null.
 */
fun Context.getActivityOrNull(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Unlike getActivityOrNull, this does not unwrap, so a wrapped activity context returns null.
 */
fun Context.getActivity(): ComponentActivity? = when (this) {
    is ComponentActivity -> this
    else -> null
}

// Property forms of the getters above, as the settings screens read them.
@get:JvmName("currentCountry") val Context.currentCountry get() = getCurrentCountry()
/**
 * The setter writes only SelectedCountry; HasSelectedCountry must also be set for getCountryCode
 * to use the selected code.
 */
var Context.selectedCountryCode: String?
    @JvmName("selectedCountryCode") get() = getSelectedCountryCode()
    @JvmName("selectedCountryCode") set(value) = setSelectedCountryCode(value)
/**
 * Top-level form taking the context as an argument; it returns the same result as
 * context.getCurrentCountry().
 */
@JvmName("currentCountryOf") fun getCurrentCountry(context: Context) = context.getCurrentCountry()
