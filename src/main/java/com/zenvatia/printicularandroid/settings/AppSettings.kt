/*
 * Answers per-country questions for the category screen from fixed tables: whether the screen is
 * enabled, whether and when it expires, which categories it lists, which logo names sit on each
 * side, and which categories allow delivery or pickup. Each answer depends only on the
 * CountrySettings passed in, so the object holds no state and the calls may come in any order.
 */
package com.zenvatia.printicularandroid.settings

import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.CategoryListItem.*
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant
import org.joda.time.DateTime

/**
 * The object is a stateless singleton, and each method has its own else branch for unlisted
 * countries. Adding a country therefore means adding a branch to every when below.
 */
object AppSettings : IAppSettings {

    override val isPostalCodeSearchEnabled: Boolean
        get() = true

    override fun getCategoryScreenVariant(): CategoryScreenVariant
        = CategoryScreenVariant.GRID

    /**
     * Check if country category Screen feature enable
     */
    override fun isCategoryScreenEnabled(currentCountry: CountrySettings) =
        currentCountry == CountrySettings.UNITED_STATES_OF_AMERICA || currentCountry == CountrySettings.NEW_ZEALAND

    /**
     * Only NEW_ZEALAND can expire. For every other country getCategoryScreenExpirationDate returns
     * Long.MAX_VALUE, so a comparison with the current time in millis never reaches it.
     */
    override fun canCategoryScreenExpire(currentCountry: CountrySettings) =
        currentCountry == CountrySettings.NEW_ZEALAND

    override fun getCategoryScreenExpirationDate(currentCountry: CountrySettings) = when (currentCountry) {
        // The instant is built from local date-time fields with no zone given, so under Joda-Time
        // its epoch millis depend on the device's default time zone.
        CountrySettings.NEW_ZEALAND -> DateTime(2023, 11, 16, 0, 0).millis
        else -> Long.MAX_VALUE
    }

    /**
     * Returns the category list for the country.
     */
    override fun getCategoryList(currentCountry: CountrySettings): List<CategoryListItem> {
        // Every country other than these two gets an empty list, and isCategoryScreenEnabled is
        // also false for all of those countries.
        return when (currentCountry) {
            CountrySettings.NEW_ZEALAND -> listOf(PHOTO_PRINTS, CANVAS, POSTERS, WALL_ARTS, PHOTO_MUGS, RETRO_PRINTS, GLASS_STEIN)
            CountrySettings.UNITED_STATES_OF_AMERICA -> listOf(PHOTO_PRINTS, PHOTO_BOOKS, CANVAS, POSTERS, CALENDAR, WALL_ARTS, FLOATING_FRAMES, PRINT_PANELS, CARDS, PHOTO_MUGS, MAGNETS, COASTERS, PUZZLE)
            else -> emptyList()
        }
    }

    /**
     * returns the left side brand image used by country settings for category screen
     */
    override fun getLeftLogo(currentCountry: CountrySettings): String? {
        return when (currentCountry) {
            // Both listed countries use the same left logo name, and any other country gets null.
            CountrySettings.NEW_ZEALAND -> "printicular"
            CountrySettings.UNITED_STATES_OF_AMERICA -> "printicular"
            else -> null
        }
    }

    /**
     * returns the right side brand image used by country settings for category screen
     */
    override fun getRightLogo(currentCountry: CountrySettings): String? {
        return when (currentCountry) {
            CountrySettings.NEW_ZEALAND -> "warehouse-stationery"
            CountrySettings.UNITED_STATES_OF_AMERICA -> "walgreens"
            else -> null
        }
    }

    /**
     * @param categoryListItem is [CategoryListItem] for which we want to check the availability
     */
    override fun isDeliveryAvailable(categoryListItem: CategoryListItem, currentCountry: CountrySettings): Boolean =
        when (currentCountry) {
            // For NEW_ZEALAND, WALL_ARTS and GLASS_STEIN appear in getCategoryList but give false
            // here. Countries outside the two branches get true for every category, even though
            // their category list is empty.
            CountrySettings.NEW_ZEALAND -> when (categoryListItem) {
                PHOTO_PRINTS, CANVAS, POSTERS, PHOTO_MUGS, RETRO_PRINTS -> true
                else -> false
            }
            // For this country, CALENDAR and FLOATING_FRAMES are listed in getCategoryList but
            // give false here.
            CountrySettings.UNITED_STATES_OF_AMERICA -> when (categoryListItem) {
                PHOTO_PRINTS, CANVAS, POSTERS, PHOTO_MUGS,
                PHOTO_BOOKS, WALL_ARTS, PRINT_PANELS,
                MAGNETS, CARDS, PUZZLE, COASTERS -> true
                else -> false
            }
            else -> true
        }

    /**
     * @param categoryListItem is [CategoryListItem] for which we want to check the availability
     */
    override fun isPickupAvailable(categoryListItem: CategoryListItem, currentCountry: CountrySettings): Boolean =
        when (currentCountry) {
            // Pickup for NEW_ZEALAND adds GLASS_STEIN to the delivery set, so GLASS_STEIN is
            // pickup-only, while WALL_ARTS is false for both.
            CountrySettings.NEW_ZEALAND -> when (categoryListItem) {
                PHOTO_PRINTS, CANVAS, POSTERS, PHOTO_MUGS, RETRO_PRINTS, GLASS_STEIN -> true
                else -> false
            }
            // Compared with isDeliveryAvailable, PHOTO_MUGS and COASTERS are delivery-only for
            // this country, and CALENDAR and FLOATING_FRAMES are pickup-only.
            CountrySettings.UNITED_STATES_OF_AMERICA -> when (categoryListItem) {
                PHOTO_PRINTS, CANVAS, POSTERS, PHOTO_BOOKS,
                WALL_ARTS, PRINT_PANELS, MAGNETS, CARDS, PUZZLE,
                CALENDAR, FLOATING_FRAMES -> true
                else -> false
            }
            else -> true
        }
}
