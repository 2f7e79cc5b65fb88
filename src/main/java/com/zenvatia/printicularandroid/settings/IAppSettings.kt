/*
 * Declares app-wide defaults that implementations may override. By default postal code search and
 * the category screen are off, there are no logos, the category list is empty, and pickup and
 * delivery are allowed for every category. Most methods take the current country, though the
 * defaults ignore it. getResourceId maps the retailer slug constants in the companion object to
 * drawable ids.
 */
package com.zenvatia.printicularandroid.settings

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant

interface IAppSettings {

    val isPostalCodeSearchEnabled get() = false

    fun getLeftLogo(currentCountry: CountrySettings): String? = null

    fun getRightLogo(currentCountry: CountrySettings): String? = null

    fun getCategoryScreenVariant() = CategoryScreenVariant.NONE

    fun getCategoryScreenVariantKey(currentCountry: CountrySettings) = "category_screen_variant"

    fun canCategoryScreenExpire(currentCountry: CountrySettings) = false

    /**
     * Long.MAX_VALUE is the largest Long, so no other Long value can be later than this default.
     */
    fun getCategoryScreenExpirationDate(currentCountry: CountrySettings): Long = Long.MAX_VALUE

    fun getCategoryList(currentCountry: CountrySettings) = emptyList<CategoryListItem>()

    /**
     * A null or unrecognised name falls through to 0, which Android never assigns as a resource
     * id, so callers can test for it; for example "cvs" gives logo_cvs_pharmacy.
     */
    fun getResourceId(name: String?) = when (name) {
        PHOTO_PRINTS_NOW -> R.drawable.logo_photo_prints_now
        CVS -> R.drawable.logo_cvs_pharmacy
        PRINTICULAR -> R.drawable.logo_printicular
        WAREHOUSE_STATIONARY -> R.drawable.logo_warehouse_stationery_blue
        PHOTO_PRINTS_PLUS -> R.drawable.logo_photo_prints_plus
        PIC_PRINT -> R.drawable.logo_picprint
        FUJIFILM -> R.drawable.logo_fujifilm_black
        WALGREENS -> R.drawable.logo_walgreens_red
        else -> 0
    }
    fun isCategoryScreenEnabled(currentCountry: CountrySettings) = false

    fun isPickupAvailable(categoryListItem: CategoryListItem, currentCountry: CountrySettings) = true

    fun isDeliveryAvailable(categoryListItem: CategoryListItem, currentCountry: CountrySettings) = true

    companion object {
        const val PHOTO_PRINTS_NOW = "photo-prints-now"
        const val PHOTO_PRINTS_PLUS = "photo-prints-plus"
        const val CVS = "cvs"
        const val PRINTICULAR = "printicular"
        const val WAREHOUSE_STATIONARY = "warehouse-stationery"
        const val PIC_PRINT = "pic-print"
        const val FUJIFILM = "fujifilm"
        const val WALGREENS = "walgreens"
    }

}
