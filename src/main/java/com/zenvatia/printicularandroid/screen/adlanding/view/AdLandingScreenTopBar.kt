/*
 * Draws a full-width elevated header row showing the category's ad landing title, which takes the
 * remaining width, followed by a version label; nothing renders when the category lacks landing
 * info.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem

@Composable
fun AdLandingScreenTopBar(selectedCategory: CategoryListItem) {
    // Returning here emits nothing, so a category without adLandingPageInfo gets no top bar, not
    // an empty surface.
    val landingPageInfo = selectedCategory.adLandingPageInfo ?: return

    // Sizes come from dimension resources, so the bar follows the configured values rather than
    // fixed dp.
    val smallElevation = dimensionResource(R.dimen.small_elevation)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val doublePadding = dimensionResource(R.dimen.double_padding)

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shadowElevation = smallElevation,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the title fill all width left over after the version label, pushing
            // that label to the row's end.
            Text(
                text = stringResource(landingPageInfo.titleResId),
                modifier = Modifier
                    .weight(1f)
                    .padding(doublePadding),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Medium,
            )

            // Only end padding here; the title's own padding already separates the two texts.
            Text(
                modifier = Modifier.padding(end = defaultPadding),
                text = stringResource(id = R.string.toolbar_version_name),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Light,
            )
        }
    }
}
