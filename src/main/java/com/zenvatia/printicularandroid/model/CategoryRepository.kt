/*
 * Decides which product categories to show and maps each category to fixed string values. The
 * first source is the order's client-region product lists, where each child product list's
 * metadata becomes a CategoryListItem. When that source gives nothing, getCategories falls back to
 * the list in the country settings.
 */
package com.zenvatia.printicularandroid.model

import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.model.CategoryListItem.*
import com.zenvatia.printicularandroid.settings.AppSettings
import com.zenvatia.printicularandroid.settings.CountrySettings

object CategoryRepository {

    /**
     * Returns null if there are no product lists, no list for the section or no child lists.
     * Children that map to no item are dropped by filterNotNull, so the result can be an empty
     * list.
     */
    fun getCategoriesFromProductLists(section: String): List<CategoryListItem>? {

        val clientRegionProductLists = PrinticularApplication.getPrinticularOrder()
            .getClientRegionProductLists() ?: return null

        val productList = clientRegionProductLists.firstOrNull { it.section == section }
            ?.productList ?: return null

        val childProductListLists = productList.getChildProductListLists() ?: return null

        return childProductListLists.map {

            it.getChildProductList()?.getProductListMetaData()

        }.map {

            // Missing metadata passes a null name and a null flow to getCategoryListItem.
            CategoryListItem.getCategoryListItem(it?.getCategoryName(), it?.getFlow())

        }.filterNotNull()

    }

    fun getCategories(currentCountry: CountrySettings): List<CategoryListItem> {

        // An empty result is treated like null, so either one falls back to the country settings.
        getCategoriesFromProductLists("mobile-category-selection")?.takeIf { it.isNotEmpty() }
            ?.let { return it }

        return AppSettings.getCategoryList(currentCountry)

    }

    /**
     * Returns the first entry whose categoryIds contain the ID, or null if no entry matches.
     */
    fun getCategory(categoryId: Int): CategoryListItem? {
        return CategoryListItem.entries.firstOrNull { categoryId in it.categoryIds }
    }

    /**
     * The when has no else branch, so every new CategoryListItem entry must be added here.
     * CALENDAR and SINGLE_PAGE_CALENDAR both map to "calendar".
     */
    fun getCategoryFourValue(categoryListItem: CategoryListItem): String {
        return when (categoryListItem) {
            PHOTO_PRINTS -> "print"
            CANVAS -> "canvas"
            POSTERS -> "poster"
            PRINT_PANELS -> "panel"
            CARDS -> "card"
            MAGNETS -> "magnet"
            PHOTO_BOOKS -> "book"
            WALL_ARTS -> "wallart"
            PHOTO_MUGS -> "mug"
            WALL_DECOR -> "walldecor"
            COASTERS -> "coaster"
            FLOATING_FRAMES -> "floatingframe"
            PERSONALIZED_GIFTS -> "personalizedgift"
            ORNAMENT -> "ornament"
            KEEPSAKES -> "keepsake"
            CALENDAR, SINGLE_PAGE_CALENDAR -> "calendar"
            PUZZLE -> "puzzle"
            GLASS_STEIN -> "glassstein"
            RETRO_PRINTS -> "retroprints"
            WALLET_PRINTS -> "walletprints"
            BARBIE -> "barbie"
            HOT_WHEELS -> "hot-wheels"
            NBA -> "nba"
            TOWEL -> "towel"
            WATER_BOTTLE -> "waterbottle"
            TMOBILE -> "tmobile"
            ZOMBIE -> "zombie"
            AI_TRANSFORM -> "aitransform"
        }
    }

    /**
     * Returns null for the five listed categories. Every other category, including
     * SINGLE_PAGE_CALENDAR, gets "creative".
     */
    fun getCategoryFiveValue(categoryListItem: CategoryListItem): String? {
        return when (categoryListItem) {
            PHOTO_PRINTS, PHOTO_BOOKS, WALL_ARTS, PERSONALIZED_GIFTS, CALENDAR -> null
            else -> "creative"
        }
    }

}
