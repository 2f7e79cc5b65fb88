/*
 * Draws one full-width row with a drawable icon at the start and a string label beside it, with
 * both resources chosen by their ids.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.zenvatia.printicularandroid.R

@Composable
fun InfoItem(@DrawableRes iconRes: Int, @StringRes textRes: Int) {
    // Small padding spaces the rows vertically, and default padding separates the text from the
    // icon and from the end edge.
    val smallPadding = dimensionResource(R.dimen.small_padding)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    // Both children override the Row's Top alignment by centering themselves vertically, so a
    // wrapped label stays centered against the icon.
    Row(
        modifier = Modifier
            .padding(top = smallPadding, bottom = smallPadding)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null content description marks the icon as decorative, so accessibility services
        // announce only the label.
        Image(
            modifier = Modifier
                .align(Alignment.CenterVertically),
            painter = painterResource(id = iconRes),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        // The lighter colour and normal weight keep the label visually secondary, and start
        // alignment matters once the text wraps.
        Text(
            modifier = Modifier
                .padding(start = defaultPadding, end = defaultPadding)
                .align(Alignment.CenterVertically),
            text = stringResource(id = textRes),
            color = colorResource(id = R.color.colorLighterText),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
