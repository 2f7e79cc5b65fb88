/*
 * Draws an optional row of up to two logo images, each looked up from a string key through
 * AppSettings.getResourceId. A resolved id of 0 is treated as "no logo", so one missing key drops
 * that image and two missing keys drop the whole row. The preview composes the bar with two sample
 * keys.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.settings.AppSettings

@Composable
fun AppLogoBar(
    left: String? = null,
    right: String? = null
) {
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val leftResourceId = AppSettings.getResourceId(left)
    val rightResourceId = AppSettings.getResourceId(right)

    // If neither id resolves, nothing is emitted, so the bar takes no space instead of leaving an
    // empty padded row.
    if (leftResourceId != 0 || rightResourceId != 0) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(defaultPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (leftResourceId != 0) {
                // Both images use weight 1, so two logos split the width in half, while a lone
                // logo fills the row and keeps its own edge alignment.
                Image(
                    modifier = Modifier
                        .weight(1F)
                        .padding(end = defaultPadding),
                    painter = painterResource(leftResourceId),
                    contentDescription = null,
                    alignment = Alignment.CenterStart
                )
            }

            if (rightResourceId != 0) {
                // This start padding and the left logo's end padding together leave a gap of twice
                // the default padding between the two logos.
                Image(
                    modifier = Modifier
                        .weight(1F)
                        .padding(start = defaultPadding),
                    painter = painterResource(rightResourceId),
                    contentDescription = null,
                    alignment = Alignment.CenterEnd
                )
            }

        }
    }
}

@Composable
private fun AppLogoBarPreview() {
    AppLogoBar(left = "photo-prints-plus", right = "cvs")
}
