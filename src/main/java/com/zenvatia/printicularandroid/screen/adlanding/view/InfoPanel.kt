/*
 * Shows the ad landing details for a selected category as a padded column of two icon-and-text
 * rows, or nothing when the category has no landing info.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem

@Composable
fun InfoPanel(selectedCategory: CategoryListItem) {
    // Returning before any layout is emitted means a category with null adLandingPageInfo produces
    // no column at all rather than an empty padded one.
    val adLandingPageInfo = selectedCategory.adLandingPageInfo ?: return
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val doublePadding = dimensionResource(R.dimen.double_padding)
    // The column has no top padding because each InfoItem adds its own small top and bottom
    // padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = doublePadding, end = doublePadding, bottom = doublePadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InfoItem(R.drawable.ic_high_quality, adLandingPageInfo.qualityInfoResId)
        InfoItem(R.drawable.ic_paper_sizes, adLandingPageInfo.paperSizeInfoResId)
    }
}
