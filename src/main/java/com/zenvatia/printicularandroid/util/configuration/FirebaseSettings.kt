/*
 * Reads feature flags and tuning values from Firebase Remote Config, turns some of them into the
 * form callers use, and reports each read to the app's analytics tracker. The getters read
 * FirebaseRemoteConfig.getInstance() on each call and hand the key and value to logConfiguration.
 * logConfiguration sends an analytics event only the first time a key is seen, tracked in
 * SET_LOGGED_ITEM, which all getters share. resetLoggingStatus empties that set so the next reads
 * log again, and reLogPreviousResults sends every recorded key again regardless of it. The
 * Context's applicationContext must be a PrinticularApplication, because logging casts it and
 * otherwise throws ClassCastException.
 */
package com.zenvatia.printicularandroid.util.configuration

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import timber.log.Timber

/**
 * Contains all the settings that are configured on firebase.
 * The first read of each configuration is logged as an analytics event.
 */
object FirebaseSettings {

    /**
     * Remote Config parameter names; each one also becomes the analytics event key and the entry
     * stored in SET_LOGGED_ITEM when it is read.
     */
    private const val ENABLE_SHIPPING_OPTIONS            = "enable_shipping_options"
    private const val DISPLAY_MAP_LETTERS                = "display_map_letters"
    private const val ENABLE_UPSELL_FRAGMENT             = "enable_upsell_fragment"
    private const val ENABLE_CREATIVE_PRODUCT_SELECTOR   = "enable_creative_product_selector"
    private const val ADD_MORE_PHOTOS_MODE               = "android_add_more_photos_enabled"
    private const val ENABLE_HORIZONTAL_CATEGORY_SCROLL  = "enable_horizontal_category_scroll"
    private const val ENABLE_ONLINE_DEPOSIT              = "enable_online_deposit"
    private const val ENABLE_PRICE_DISPLAY               = "enable_price_display"
    private const val COOL_DOWN_PERIOD                   = "order_cool_down"
    private const val PRODUCT_VARIANT                    = "product_variant"
    private const val UPSELL_DATA                        = "upsell_data"
    private const val HIDDEN_PRODUCTS_IDS                = "hidden_product_ids"
    private const val DISABLE_PRODUCT_CATEGORY           = "android_disable_product_category"
    private const val ENABLE_DESIGNER_PRINT_PRODUCTS     = "enable_designer_print_products"
    private const val MINIMUM_DISPLAYED_CATEGORIES       = "minimum_displayed_categories"
    private const val ENABLE_LOW_RES_WARNING             = "enable_low_res_warning"
    private const val ENABLE_AUTO_CROP                   = "android_enable_auto_crop"
    private const val PHOTO_SOURCE_ARRANGEMENT           = "photo_source_arrangement"
    private const val ENABLE_VIBRATION                   = "android_enable_vibration"
    private const val ENABLE_CARD_UI                     = "enable_card_ui"
    private const val PREVIEW_DIALOG_BACKGROUND          = "preview_dialog_bg"
    private const val SPECIAL_PRODUCT_STORE_DISTANCE     = "android_spprod_store_distance"
    private const val AI_TRANSFORM_MAX_ATTEMPTS          = "ai_transform_max_attempts"
    private const val AI_TRANSFORM_WINDOW_SECONDS        = "ai_transform_window_seconds"

    /**
     * Prefix used only in the debug log lines that logConfiguration writes.
     */
    private const val GA_CONFIGURATION = "Configuration"

    /**
     * Keys already reported to analytics; logConfiguration adds to it on every call, so a key
     * stays here until resetLoggingStatus clears it.
     */
    private val SET_LOGGED_ITEM: MutableSet<String> = HashSet()

    /**
     * Clears the logged items so the configurations get logged again when read.
     */
    fun resetLoggingStatus() {
        SET_LOGGED_ITEM.clear()
    }

    fun getAddMorePhotosMode(context: Context): Int {
        FirebaseRemoteConfig.getInstance().getLong(ADD_MORE_PHOTOS_MODE).also {
            logConfiguration(context, ADD_MORE_PHOTOS_MODE, it.toString(), false)
            // toInt keeps only the low 32 bits of the Long, so a value outside the Int range
            // wraps.
            return it.toInt()
        }
    }

    fun getAiTransformMaxAttempts(context: Context): Long {
        FirebaseRemoteConfig.getInstance().getLong(AI_TRANSFORM_MAX_ATTEMPTS).also {
            logConfiguration(context, AI_TRANSFORM_MAX_ATTEMPTS, it.toString(), false)
            return it
        }
    }

    fun getAiTransformAttemptWindow(context: Context): Long {
        FirebaseRemoteConfig.getInstance().getLong(AI_TRANSFORM_WINDOW_SECONDS).also {
            logConfiguration(context, AI_TRANSFORM_WINDOW_SECONDS, it.toString(), false)
            return it
        }
    }

    fun isServiceFeeEnabled(context: Context): Boolean {
        val firebaseCondition = FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_ONLINE_DEPOSIT)
        val preferences = context.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        val firstOpenVersion = preferences.getString("FirstAppOpenVersion", null)

        // True only when a first-open version was stored, the remote flag is on and that version
        // is not the "Below 20.0.0" marker; e.g. flag true with no stored version gives false. The
        // combined result, not the raw flag, is what gets logged.
        return (firstOpenVersion != null && firebaseCondition && firstOpenVersion != "Below 20.0.0").also {
            logConfiguration(context, ENABLE_ONLINE_DEPOSIT, it.toString(), false)
        }
    }

    /**
     * Logs every previously logged key again with its current value.
     */
    fun reLogPreviousResults(context: Context) {
        for(key in SET_LOGGED_ITEM) {
            // getString returns the raw parameter text, so a key first logged through a derived
            // value, such as the service-fee result or a null variant tag, is relogged with the
            // remote value instead; passing true for ignoreBlocker bypasses the already-logged
            // check.
            logConfiguration(context, key, FirebaseRemoteConfig.getInstance().getString(key), true)
        }
    }

    fun getHiddenProductIds(context: Context): List<String> {
        FirebaseRemoteConfig.getInstance().getString(HIDDEN_PRODUCTS_IDS).also {
            logConfiguration(context, HIDDEN_PRODUCTS_IDS, it, false)
            // Entries are not trimmed, and an empty parameter yields a list holding one empty
            // string.
            return it.split(",")
        }
    }

    fun enableCreativeProductSelector(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_CREATIVE_PRODUCT_SELECTOR).also {
            logConfiguration(context, ENABLE_CREATIVE_PRODUCT_SELECTOR, it.toString(), false)
            return it
        }
    }

    fun getMinimumDisplayedCategories(context: Context): Long {
        FirebaseRemoteConfig.getInstance().getLong(MINIMUM_DISPLAYED_CATEGORIES).also {
            logConfiguration(context, MINIMUM_DISPLAYED_CATEGORIES, it.toString(), false)
            // Zero or negative means no limit: e.g. 0 returns 2147483647 (Int.MAX_VALUE), while
            // the raw 0 is what gets logged.
            return if (it <= 0L) Int.MAX_VALUE.toLong() else it
        }
    }

    fun enableCardUi(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_CARD_UI).also {
            logConfiguration(context, ENABLE_CARD_UI, it.toString(), false)
            return it
        }
    }

    fun enableHorizontalCategoryScroll(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_HORIZONTAL_CATEGORY_SCROLL).also {
            logConfiguration(context, ENABLE_HORIZONTAL_CATEGORY_SCROLL, it.toString(), false)
            return it
        }
    }

    fun enablePriceDisplay(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_PRICE_DISPLAY).also {
            logConfiguration(context, ENABLE_PRICE_DISPLAY, it.toString(), false)

            return it
        }
    }

    fun getCoolDownPeriod(context: Context): Long {
        FirebaseRemoteConfig.getInstance().getLong(COOL_DOWN_PERIOD).also {
            logConfiguration(context, COOL_DOWN_PERIOD, it.toString(), false)
            return it
        }
    }

    fun getProductVariantTag(context: Context): String? {
        FirebaseRemoteConfig.getInstance().getString(PRODUCT_VARIANT).also {
            // Both the literal text "null" and an empty value become null, and that null is also
            // the logged value.
            val result = if (it == "null" || it == "") null else it

            logConfiguration(context, PRODUCT_VARIANT, result, false)
            return result
        }
    }

    fun getUpsellJson(context: Context): String {
        FirebaseRemoteConfig.getInstance().getString(UPSELL_DATA).also {
            logConfiguration(context, UPSELL_DATA, it, false)
            return it
        }
    }

    fun displayMapLetters(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(DISPLAY_MAP_LETTERS).also {
            logConfiguration(context, DISPLAY_MAP_LETTERS, it.toString(), false)
            return it
        }
    }

    fun enableUpsellFragment(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_UPSELL_FRAGMENT).also {
            logConfiguration(context, ENABLE_UPSELL_FRAGMENT, it.toString(), false)
            return it
        }
    }

    fun enableDesignerPrintProductSetting(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_DESIGNER_PRINT_PRODUCTS).also {
            logConfiguration(context, ENABLE_DESIGNER_PRINT_PRODUCTS, it.toString(), false)
            return it
        }
    }

    fun isLowResWarningEnabled(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_LOW_RES_WARNING).also {
            logConfiguration(context, ENABLE_LOW_RES_WARNING, it.toString(), false)
            return it
        }
    }

    fun isAutoCropEnabled(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_AUTO_CROP).also {
            logConfiguration(context, ENABLE_AUTO_CROP, it.toString(), false)
            return it
        }
    }

    fun getOrderOfPhotoSources(context: Context): List<String>? {
        // An empty parameter returns null before anything is logged.
        FirebaseRemoteConfig.getInstance().getString(PHOTO_SOURCE_ARRANGEMENT).also { data ->
            if (data.isEmpty()) return null
            logConfiguration(context, PHOTO_SOURCE_ARRANGEMENT, data, false)
            // Brackets are stripped and the text split on commas, dropping trailing empty pieces:
            // "[a,b,]" becomes [a, b]. Spaces after commas stay inside the entries.
            return data.replace("[", "").replace("]", "").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toList()
        }
    }

    fun isVibrationsEnabled(context: Context, group: String): Boolean {
        FirebaseRemoteConfig.getInstance().getString(ENABLE_VIBRATION).also {
            logConfiguration(context, ENABLE_VIBRATION, it, false)
            // The parameter selects groups: "0" disables every group, "3" enables every group, and
            // any other value enables only the group equal to it; e.g. "2" gives true for group
            // "2" and false for group "1".
            return it != "0" && ((it == "3") || (it == group))
        }
    }

    fun isShippingOptionsEnable(context: Context): Boolean {
        FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_SHIPPING_OPTIONS).also {
            logConfiguration(context, ENABLE_SHIPPING_OPTIONS, it.toString(), false)
            return it
        }
    }

    /**
     * Returns false if the product's category is in the remotely disabled category list.
     */
    fun isProductAvailable(context: Context, product: IProduct): Boolean {
        // An empty parameter is replaced by "-1" so the split yields a parseable id instead of an
        // empty string that toInt would reject.
        for (id in FirebaseRemoteConfig.getInstance().getString(DISABLE_PRODUCT_CATEGORY).let { if (it.isEmpty()) "-1" else it }.run {
            logConfiguration(context, DISABLE_PRODUCT_CATEGORY, this, false)
            this.split(",").dropLastWhile { it.isEmpty() }.toList()
        }) {
            // Characters up to and including space are trimmed before parsing; a non-numeric entry
            // makes toInt throw NumberFormatException.
            val disabledCategoryId = id.trim { it <= ' ' }.toInt()

            // A category id of 0 is compared as -9999.
            val categoryId = if (product.categoryId != 0) product.categoryId else -9999

            // E.g. parameter "4, 7" disables products whose categoryId is 4 or 7; a categoryId of
            // 0 becomes -9999, so a listed 0 never matches it.
            if (categoryId == disabledCategoryId) return false
        }
        return true
    }

    fun isSpecialProductStoreSearchEnabled(context: Context): Boolean {
        // Any distance above 0.0 enables the search. getSpecialProductStoreDistance has already
        // passed this key to logConfiguration, so logging the boolean under the same key is
        // skipped as already logged.
        return (getSpecialProductStoreDistance(context) > 0.0).also {
            logConfiguration(context, SPECIAL_PRODUCT_STORE_DISTANCE, it.toString(), false)
        }
    }

    fun getSpecialProductStoreDistance(context: Context): Double {
        return FirebaseRemoteConfig.getInstance().getDouble(SPECIAL_PRODUCT_STORE_DISTANCE).also {
            logConfiguration(context,SPECIAL_PRODUCT_STORE_DISTANCE, it.toString(), false)
        }
    }

    fun getPreviewDialogBackgroundColorString(context: Context): String {
        return FirebaseRemoteConfig.getInstance().getString(PREVIEW_DIALOG_BACKGROUND).also {
            logConfiguration(context,PREVIEW_DIALOG_BACKGROUND, it, false)
        }
    }

    /**
     * Sends analytics for any configuration pulled from firebase.
     * Avoid logging again the same configuration if has been logged.
     *
     * @param context Context required to log with analytics.
     * @param key Name of the key to send with analytics.
     * @param result Value to be logged.
     * @param ignoreBlocker Logs even if the key has already been logged.
     */
    private fun logConfiguration(context: Context, key: String, result: String?, ignoreBlocker: Boolean) {
        // prepare result to be logged into Event.
        (key + "_" + result).replace("[-,.#]".toRegex(), "_").also {
            // add runs before ignoreBlocker is checked, so the key is recorded on every call; add
            // returns false for a key already present, which stops the event unless ignoreBlocker
            // is true.
            if (!SET_LOGGED_ITEM.add(key) && !ignoreBlocker) {
                Timber.d("Already logged: $GA_CONFIGURATION $it")
                return
            }

            (context.applicationContext as PrinticularApplication).analyticsTracker.logEvent(
                AnalyticsInterface.Category.CONFIGURATION, AnalyticsInterface.SubCategory.REMOTE_CONFIG, key, result, null
            )

            // The sanitized text appears only in debug logs, e.g. key
            // android_spprod_store_distance with "2.5" prints as
            // "android_spprod_store_distance_2_5"; the analytics event above receives the raw key
            // and result.
            Timber.d("$GA_CONFIGURATION $it")
        }
    }
}
