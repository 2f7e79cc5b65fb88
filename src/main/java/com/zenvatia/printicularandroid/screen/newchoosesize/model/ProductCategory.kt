/*
 * Maps each product category to a numeric category id, a string resource for its display name and
 * a drawable for its image. The entries are not in id order; iterating the enum yields them in the
 * order written here, from PRINT_PANEL to PUZZLE.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenvatia.printicularandroid.R

/**
 * The seven entries all have different categoryId values, so a lookup by id matches at most one
 * entry.
 */
enum class ProductCategory(
    val categoryId: Int,
    @StringRes val displayName: Int,
    @DrawableRes val drawableRes: Int
) {
    PRINT_PANEL(
        categoryId = 11,
        displayName = R.string.product_category_print_panel,
        drawableRes = R.drawable.img_print_panel
    ),
    CANVAS(
        categoryId = 2,
        displayName = R.string.product_category_canvas,
        drawableRes = R.drawable.img_canvas
    ),
    POSTER(
        categoryId = 5,
        displayName = R.string.product_category_poster,
        drawableRes = R.drawable.img_posters
    ),
    MAGNETS(
        categoryId = 10,
        displayName = R.string.product_category_magnets,
        drawableRes = R.drawable.img_magnets
    ),
    CARD(
        categoryId = 3,
        displayName = R.string.product_category_card,
        drawableRes = R.drawable.img_cards
    ),
    BAMBOO_ORNAMENTS(
        categoryId = 19,
        displayName = R.string.product_category_bamboo_ornaments,
        drawableRes = R.drawable.img_bamboo_ornament
    ),
    PUZZLE(
        categoryId = 25,
        displayName = R.string.product_category_puzzle,
        drawableRes = R.drawable.img_puzzles
    );
}
