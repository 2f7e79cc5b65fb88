/*
 * Gathers app-wide helpers, most of which read or write small pieces of state in the "General" and
 * "com.galvaren.printicular.userdetails" SharedPreferences files: the selected category, category
 * flow, product, ad category, order type, favourite store and per-country print service settings.
 * Country resolution is the thread running through them: country-dependent values such as
 * categories, currency and print service settings are looked up by first resolving a
 * CountrySettings value, from preferences or through the Context extension. Other helpers format
 * prices and pickup times, detect a country code from the SIM or network, compare photos against
 * order items and open system screens.
 */
package com.zenvatia.printicularandroid.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.CategoryFlow
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.CategoryRepository
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.CurrencySettings
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings
import com.zenvatia.printicularandroid.settings.PrintServiceSettings
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime

object GeneralUtils {

    /**
     * Kilometres per mile, used only by mileToKm.
     */
    private const val mileToKmRatio = 1.60934

    // Country codes that are mapped to the "EU" country settings
    private const val EUROPEAN_ALL =
            "AL AD AM AT BY BE BA BG CH CY CZ DE DK EE ES FO FI FR GE GI GR HU HR IE IS IT LT LU LV MC MK MT NO NL PL PT RO RU SI SK SM TR UA VA"

    /**
     * Uses the first entry of the configuration's locale list, which is the user's top-priority
     * locale.
     */
    fun getCurrentLocale(context: Context): Locale {
        val config = context.resources.configuration
        return config.locales[0]!!
    }

    /**
     * Does nothing when no view has focus, since the input method needs a target view to show the
     * keyboard for.
     */
    fun showKeyboard(activity: Activity) {
        activity.currentFocus?.let {
            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(it, 0)
        }
    }

    /**
     * Opens this app's system details screen, built from a "package:" URI of the app's own package
     * name. FLAG_ACTIVITY_NEW_TASK is added because the caller may pass a non-Activity context,
     * and starting an activity from one requires that flag.
     */
    fun goToAppPermissionSettings(context: Context) {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun hasSelectedCountry(sharedPreferences: SharedPreferences) =
            sharedPreferences.getBoolean("HasSelectedCountry", false)

    fun getSelectedCountryCode(sharedPreferences: SharedPreferences) =
            sharedPreferences.getString("SelectedCountry", null)

    fun getUsersCountryCode(sharedPreferences: SharedPreferences) =
            sharedPreferences.getString("Country", null)

    /**
     * A manually selected country wins only while the HasSelectedCountry flag is true. If the flag
     * is true but no SelectedCountry string is stored, the result is null rather than falling back
     * to the user's country.
     */
    private fun getCountryCode(sharedPreferences: SharedPreferences) =
            if (hasSelectedCountry(sharedPreferences)) {
                getSelectedCountryCode(sharedPreferences)
            } else {
                getUsersCountryCode(sharedPreferences)
            }

    private fun getCountrySettingsByCountryCode(code: String): CountrySettings {
        // European codes are folded into the single "EU" settings entry by a substring check on
        // the space-separated list, after uppercasing. For example, "de" becomes "DE", is found in
        // the list, and the loop then searches for the enum whose countryInfo.countryCode is "EU".
        // A code with no matching enum returns defaultCountryEnum.
        val countryCode =
                if (code.isNotEmpty() && EUROPEAN_ALL.contains(code.uppercase())) {
                    "EU"
                } else {
                    code
                }

        for (countrySettings in CountrySettings.values()) {
            if (countrySettings.countryInfo.countryCode == countryCode) {
                return countrySettings
            }
        }
        return CountrySettings.defaultCountryEnum
    }

    /**
     * Delegates to the Context extension. The context-based helpers below all resolve the country
     * through it, while getSelectedCategory with two preference arguments uses the
     * preference-based path instead.
     */
    @JvmStatic fun getCurrentCountry(context: Context): CountrySettings = context.getCurrentCountry()

    private fun getCurrentCountryFromSharedPreferences(sharedPreferences: SharedPreferences): CountrySettings {
        // A null country code skips the lookup and yields defaultCountryEnum.
        getCountryCode(sharedPreferences)?.let { countryCode ->
            getCountrySettingsByCountryCode(countryCode)?.let {
                return it
            }
        }
        return CountrySettings.defaultCountryEnum
    }

    fun getSelectedCategory(generalSharedPreferences: SharedPreferences,
                            userDetailsSharedPreferences: SharedPreferences): CategoryListItem? {
        // -1 is the value read when no category id was ever stored. The result is null when no
        // category in the current country's list has the stored id.
        val selectedCategoryId = generalSharedPreferences.getInt("SelectedCategoryId", -1)

        val countrySettings = getCurrentCountryFromSharedPreferences(userDetailsSharedPreferences)

        val categories = CategoryRepository.getCategories(countrySettings)
        for (category in categories) {
            if (category.id == selectedCategoryId) {
                return category
            }
        }
        return null
    }

    /**
     * This overload resolves the country through the Context extension instead of the user-details
     * preferences passed to the other overload, so the two can disagree if those sources differ.
     */
    fun getSelectedCategory(context: Context): CategoryListItem? {
        val selectedCategoryId = getSelectedCategoryId(context)

        val countrySettings = getCurrentCountry(context)
        val categories = CategoryRepository.getCategories(countrySettings)
        return categories.firstOrNull { it.id == selectedCategoryId }
    }

    private fun getSelectedCategoryId(context: Context): Int {
        return context.getSharedPreferences("General", Context.MODE_PRIVATE).getInt("SelectedCategoryId", -1)
    }

    fun setSelectedCategoryId(context: Context, categoryId: Int) {
        context.getSharedPreferences("General", Context.MODE_PRIVATE).edit().putInt("SelectedCategoryId", categoryId).apply()
    }

    fun getSelectedCategoryFlow(context: Context): CategoryFlow {
        // The flow is stored as an enum ordinal by setSelectedCategoryFlow, and 0 (the first
        // constant) is used when nothing is stored. Reordering CategoryFlow constants changes what
        // previously saved values mean.
        return CategoryFlow.values()[context.getSharedPreferences("General", Context.MODE_PRIVATE)
                .getInt("SelectedCategoryFlow", 0)]
    }

    fun setSelectedCategoryFlow(context: Context, categoryFlow: CategoryFlow) {
        context.getSharedPreferences("General", Context.MODE_PRIVATE).edit().putInt("SelectedCategoryFlow", categoryFlow.ordinal).apply()
    }

    fun setPickupOrder(context: Context, isPickupOrder: Boolean) {
        context.getSharedPreferences("General", Context.MODE_PRIVATE).edit().putBoolean("IsPickupOrder", isPickupOrder).apply()
    }

    /**
     * Until setPickupOrder stores a value, the answer defaults to whether the current print
     * service settings offer pickup; once stored, the saved flag always wins.
     */
    fun isPickupOrder(context: Context): Boolean {
        return context.getSharedPreferences("General", Context.MODE_PRIVATE)
                .getBoolean("IsPickupOrder", getPrintServiceSettings(context).isPickupAvailable)
    }

    fun setDeliveryOrder(context: Context, isDeliveryOrder: Boolean) {
        context.getSharedPreferences("General", Context.MODE_PRIVATE).edit().putBoolean("IsDeliveryOrder", isDeliveryOrder).apply()
    }

    /**
     * Same rule as isPickupOrder: the stored flag overrides the isDeliveryAvailable default from
     * the print service settings.
     */
    fun isDeliveryOrder(context: Context): Boolean {
        return context.getSharedPreferences("General", Context.MODE_PRIVATE)
                .getBoolean("IsDeliveryOrder", getPrintServiceSettings(context).isDeliveryAvailable)
    }

    fun setSelectedProductId(context: Context, productId: String?) {
        context.getSharedPreferences("General", Context.MODE_PRIVATE).edit().putString("SelectedProduct", productId).apply()
    }

    fun getSelectedProductId(context: Context): String? {
        return context.getSharedPreferences("General", Context.MODE_PRIVATE).getString("SelectedProduct", null)
    }

    /**
     * The SIM country is tried first. The network country is consulted only when the SIM value is
     * missing or not two characters, and only on non-CDMA phones. Uppercasing with Locale.ROOT
     * keeps the result independent of the device language.
     */
    fun getCountryCodeBySimAndMobileNetwork(context: Context, tracker: AnalyticsTracker): String? {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val sim = tm.simCountryIso
            if (sim != null && sim.length == 2) { // SIM country code is available
                return sim.uppercase(Locale.ROOT)
            } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                // network country is only used on non-CDMA devices
                val networkCountryIso = tm.networkCountryIso
                if (networkCountryIso != null && networkCountryIso.length == 2) {
                    return networkCountryIso.uppercase(Locale.ROOT)
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed TelephonyManager cast, is printed and falls
            // through to the error log and a null return.
            e.printStackTrace()
        }

        // Reached whenever no two-letter code was returned, whether the cause was missing data or
        // an exception.
        tracker.logError("unable_to_get_user_country_by_sim", "Unable to get user country by sim or network information",
                null, null, null)
        return null
    }

    /**
     * Settings are saved as Gson JSON under a per-country key, so each country keeps its own copy.
     * When nothing is stored for the current country, its defaultPrintServiceSettings is returned.
     */
    fun getPrintServiceSettings(context: Context): IPrintServiceSettings {
        val countrySettings = getCurrentCountry(context)
        val generalPreferences = context.getSharedPreferences("General", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = generalPreferences.getString(getPrintServiceSettingsKey(countrySettings), null)
        if (json != null) {
            return gson.fromJson<PrintServiceSettings>(json, PrintServiceSettings::class.java)
        }
        return countrySettings.defaultPrintServiceSettings
    }

    private fun getPrintServiceSettingsKey(countrySettings: CountrySettings): String {
        // For example, an EU country setting yields the key "PrintServiceSettings:EU", shared by
        // every country folded into "EU".
        return "PrintServiceSettings:" + countrySettings.countryInfo.countryCode
    }

    /**
     * Writes under the key of the country current at call time. Switching country later makes
     * getPrintServiceSettings read a different key and ignore this value.
     */
    fun savePrintServiceSettings(context: Context, printServiceSettings: IPrintServiceSettings?) {
        val countrySettings = getCurrentCountry(context)
        val sharedPreferencesEditor = context.getSharedPreferences("General", Context.MODE_PRIVATE).edit()
        val gson = Gson()
        val json = gson.toJson(printServiceSettings)
        sharedPreferencesEditor.putString(getPrintServiceSettingsKey(countrySettings), json)
        sharedPreferencesEditor.apply()
    }

    fun getCurrencySettings(context: Context): CurrencySettings {
        val countrySettings = getCurrentCountry(context)
        return countrySettings.currencySettings
    }

    fun isTheSameCurrency(currencyA: String?, currencyB: String?): Boolean {
        // A null first argument always gives false, even when both are null. The comparison
        // ignores case, so "usd" matches "USD".
        return currencyA != null && currencyA.equals(currencyB, ignoreCase = true);
    }

    fun saveStoreAsFavour(context: Context, store: IStore) {
        val selectStorePreferencesEditor = context.getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE).edit()

        selectStorePreferencesEditor.putString("StoreId", store.id)
        selectStorePreferencesEditor.putString("Latitude", store.latitude.toString())
        selectStorePreferencesEditor.putString("Longitude", store.longitude.toString())

        selectStorePreferencesEditor.apply()
    }

    fun getFavouriteStore(context: Context): IStore? {
        val selectStoreSharedPreferences = context.getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)

        val id = selectStoreSharedPreferences.getString("StoreId", null)
        val latitude = selectStoreSharedPreferences.getString("Latitude", null)
        val longitude = selectStoreSharedPreferences.getString("Longitude", null)

        // All three values must be present. The returned V2Store carries only the id and
        // coordinates, not the other store fields.
        if (id != null && latitude != null && longitude != null) {
            val ret = V2Store()
            ret.setId(id)
            ret.setLatitude(latitude.toDouble());
            ret.setLongitude(longitude.toDouble());
            return ret;
        }
        return null
    }

    fun isTheSamePhoto(photo: Photo, orderItem: PhotoFirstOrderItem): Boolean {
        // A designer print matches when it equals any related photo of the order item's original
        // photo. That original must be a DesignerPrintsPhoto with a non-empty related list;
        // otherwise the result is false. Other photos are compared directly to the original photo
        // with equals.
        return if (PhotoKitUtils.isPhotoDesignerPrint(photo)) {
            val originalPhoto = orderItem.originalPhoto
            if (originalPhoto is DesignerPrintsPhoto) {
                val relatedPhotos = originalPhoto.relatedPhotos
                if (!relatedPhotos.isNullOrEmpty()) {
                    relatedPhotos.any { photo == it }
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            photo == orderItem.originalPhoto
        }
    }

    /**
     * Only the first character is uppercased, using the default locale, and the rest is kept as
     * is. For example, "hello world" becomes "Hello world". Empty input is returned unchanged.
     */
    fun capitalize(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        val arr = str.toCharArray()
        return String(arr, 0, 1).uppercase(Locale.getDefault()) + String(arr, 1, arr.size - 1)
    }

    /**
     * The currency symbol comes from the currency of the current locale's country. The
     * price_format resource receives the symbol and then the price. A null price gives null,
     * though the currency lookup still runs first.
     */
    fun getPriceString(context: Context, price: Double?): String? {
        val locale = GeneralUtils.getCurrentLocale(context)
        val currency = Currency.getInstance(locale)
        val currencySymbol = currency.symbol
        val localizedPriceString = context.getString(R.string.price_format)

        return if (price != null) {
            String.format(locale, localizedPriceString, currencySymbol, price)
        } else null
    }

    /**
     * Takes its symbol from the given currency code while still formatting digits with the current
     * locale. For example, an "EUR" code under a US locale shows the euro symbol with US number
     * formatting.
     */
    fun getPriceString(context: Context, price: Double?, currencyCode: String?): String? {
        val locale = GeneralUtils.getCurrentLocale(context)
        val currency = Currency.getInstance(currencyCode)
        val currencySymbol = currency.symbol
        val localizedPriceString = context.getString(R.string.price_format)

        return if (price != null) {
            String.format(locale, localizedPriceString, currencySymbol, price)
        } else null
    }

    fun viewUri(context: Context, uriString: String?) {
        if (!uriString.isNullOrEmpty()) {
            val uri = Uri.parse(uriString)
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * A null store or empty estimatedPickupTime gives an empty Spanned without any parsing.
     */
    fun pickupParse(context: Context, store: IStore?): Spanned {
        if (store == null || TextUtils.isEmpty(store.estimatedPickupTime)) {
            return SpannableString("")
        }

        // This parser has no explicit locale, so it uses the default locale and time zone.
        val formatter: DateFormat = SimpleDateFormat("yyy-MM-dd HH:mm:ss")

        val allTimeFormatter: DateFormat = SimpleDateFormat("hh:mm a", GeneralUtils.getCurrentLocale(context))
        val dateFormatter: DateFormat = SimpleDateFormat("MMM dd", GeneralUtils.getCurrentLocale(context))
        var formattedPickupDate: String

        try {
            val pickupTime: Date? = formatter.parse(store.estimatedPickupTime)
            // Both sides are cut to the start of the day, so only calendar days are compared and
            // the time of day goes only into the hh:mm a text.
            val pickupDate: DateTime = DateTime(pickupTime).withTimeAtStartOfDay()

            val today: DateTime = DateTime().withTimeAtStartOfDay()
            val tomorrow: DateTime = DateTime().withTimeAtStartOfDay().plusDays(1)
            formattedPickupDate = when {
                // Past days are labelled the same as today. The next day gets the tomorrow label,
                // and anything later shows the abbreviated month and day from dateFormatter.
                pickupDate.isEqual(today) || pickupDate.isBefore(today) -> {
                    context.getString(R.string.pickup_date, context.getString(R.string.today), allTimeFormatter.format(pickupTime))
                }
                pickupDate.isEqual(tomorrow) -> {
                    context.getString(R.string.pickup_date, context.getString(R.string.tomorrow), allTimeFormatter.format(pickupTime))
                }
                else -> {
                    context.getString(R.string.pickup_date, dateFormatter.format(pickupTime), allTimeFormatter.format(pickupTime))
                }
            }
        } catch (e: ParseException) {
            formattedPickupDate = ""
            e.printStackTrace()
        } catch (e: NullPointerException) {
            formattedPickupDate = ""
            e.printStackTrace()
        }

        // The final string is turned into a Spanned by HtmlUtils.compatFromString rather than
        // wrapped as plain text.
        return HtmlUtils.compatFromString(formattedPickupDate)
    }

    /**
     * Unlike getSelectedCategory, this searches every CategoryListItem value and does not filter
     * by country. The result is null when the stored id (-1 if unset) matches none of them.
     */
    fun getSelectedAdCategory(context: Context): CategoryListItem? {
        val selectedAdCategoryId = getSelectedAdCategoryId(context)
        for (categoryListItem in CategoryListItem.values()) {
            if (categoryListItem.id == selectedAdCategoryId) {
                return categoryListItem
            }
        }
        return null
    }

    private fun getSelectedAdCategoryId(context: Context): Int {
        return context.getSharedPreferences("General", Context.MODE_PRIVATE).getInt("SelectedAdCategoryId", -1)
    }

    fun setSelectedAdCategoryId(context: Context, categoryId: Int) {
        context.getSharedPreferences("General", Context.MODE_PRIVATE).edit().putInt("SelectedAdCategoryId", categoryId).apply()
    }

    /**
     * For example, 10 miles gives 16.0934 km.
     */
    fun mileToKm(mile: Double): Double {
        return mile * mileToKmRatio
    }
}
