/*
 * Immutable screen state holding the categories, an optional selection, and a status that defaults
 * to CATEGORY_SELECTION.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import com.zenvatia.printicularandroid.model.CategoryListItem

data class ChooseCategoryUIState(
        val categories: List<CategoryListItem> = listOf(),
        val selectedCategory: CategoryListItem? = null,
        val screenStatus: ScreenStatus = ScreenStatus.CATEGORY_SELECTION
)
