/*
 * Chooses locally decided UI variants, some by a random draw kept in shared preferences, and
 * reports chosen values to analytics. logConfiguration mirrors the remote-config version with its
 * own SET_LOGGED_ITEM, sending a LOCAL_CONFIG event only the first time a key is seen, with no
 * bypass or reset here. Both deciders read the "General" shared preferences.
 */
package com.zenvatia.printicularandroid.util.configuration

import android.content.Context
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.extensions.currentCountry
import com.zenvatia.printicularandroid.extensions.photoGridLayoutVersion
import com.zenvatia.printicularandroid.screen.addphotos.EnumPhotoGridLayout
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant
import com.zenvatia.printicularandroid.settings.AppSettings
import kotlin.random.Random
import timber.log.Timber

object LocalConfigurationSettings {

    private const val GA_CONFIGURATION = "Configuration"

    /**
     * Separate from the FirebaseSettings set and never cleared in this object, so each key is
     * reported at most once while the process lives.
     */
    private val SET_LOGGED_ITEM: HashSet<String> = HashSet()

    /**
     * Sends analytics for a local configuration.
     * Avoid logging again the same configuration if has been logged.
     *
     * @param context Context required to log with analytics.
     * @param key Name of the key to send with analytics.
     * @param result Value to be logged.
     */
    private fun logConfiguration(context: Context, key: String, result: String?) {
        // prepare result to be logged into Event.
        (key + "_" + result).replace("[-,.#]".toRegex(), "_").also {

            if (!SET_LOGGED_ITEM.add(key)) {
                Timber.d("Already logged: $GA_CONFIGURATION $it")
                return
            }

            (context.applicationContext as PrinticularApplication).analyticsTracker.logEvent(
                AnalyticsInterface.Category.CONFIGURATION, AnalyticsInterface.SubCategory.LOCAL_CONFIG, key, result, null
            )

            Timber.d("$GA_CONFIGURATION $it")
        }
    }

    fun useStaggeredGridVariant(context: Context, sourceType: EnumSourceType): Boolean {
        val localConfiguration = LocalConfigurationEnum.STAGGERED_GRID_VARIANT
        // A non-negative expirationDate is a cutoff in epoch milliseconds; STAGGERED_GRID_VARIANT
        // carries -1, so this check never ends it.
        if (localConfiguration.expirationDate >= 0L && System.currentTimeMillis() > localConfiguration.expirationDate) return false
        // Only the wall-art source consults the stored layout; other sources return false without
        // logging.
        if (sourceType == EnumSourceType.WALL_ART) {
            context.getSharedPreferences("General", Context.MODE_PRIVATE).run {
                val photoGridLayout = this.photoGridLayoutVersion
                // The layout name is logged whatever it is, before the STAGGERED comparison.
                logConfiguration(context, localConfiguration.key, photoGridLayout.name)
                if (photoGridLayout == EnumPhotoGridLayout.STAGGERED) {
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Returns currently used category screen variant. Can randomly choose one of the 2 category screen variants or
     * take from cache if already chosen once.
     */
    fun getCategoryScreenVariant(context: Context): CategoryScreenVariant {
        val countryCode = context.currentCountry
        if (!AppSettings.isCategoryScreenEnabled(countryCode)) return CategoryScreenVariant.NONE

        // Countries whose screen cannot expire skip both the random draw and the stored choice.
        if (!AppSettings.canCategoryScreenExpire(countryCode)) return AppSettings.getCategoryScreenVariant()

        val expirationDate = AppSettings.getCategoryScreenExpirationDate(countryCode)

        // Once past the expiration, the stored choice is ignored and nothing is written.
        if (System.currentTimeMillis() > expirationDate) return CategoryScreenVariant.NONE

        context.getSharedPreferences("General", Context.MODE_PRIVATE).run {
            val categoryScreenKey = AppSettings.getCategoryScreenVariantKey(countryCode)
            // -1 marks that no variant has been drawn yet under this country's key.
            val variantIndex = getInt(categoryScreenKey, -1)
            val variant = if (variantIndex == -1) {
                // A fair coin picks between the configured variant and NONE, so each new draw has
                // even odds.
                if (Random.nextBoolean()) {
                    AppSettings.getCategoryScreenVariant()
                } else {
                    CategoryScreenVariant.NONE
                }
            } else {
                // The stored value is an ordinal, so it depends on the order of
                // CategoryScreenVariant's constants; an index outside that range throws
                // ArrayIndexOutOfBoundsException.
                CategoryScreenVariant.values()[variantIndex]
            }
            // Written back on every call, so the first draw sticks for later calls until the
            // expiration date passes.
            edit().putInt(categoryScreenKey, variant.ordinal).apply()
            return variant
        }
    }
}
