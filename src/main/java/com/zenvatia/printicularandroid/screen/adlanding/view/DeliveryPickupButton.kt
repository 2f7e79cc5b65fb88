/*
 * Draws a centered column with a tinted icon above a bold, centered label. The caller passes the
 * resource ids and the selection flag, and both the icon and the text take the accent color when
 * selected and the unselected color otherwise.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.zenvatia.printicularandroid.R

/**
 * Deliver and Pick Up buttons with an image icon and text below it
 */
@Composable
fun DeliveryPickupButton(
    modifier: Modifier,
    iconId: Int,
    textId: Int,
    selected: Boolean
) {
    // Read once and used only as padding around the icon. The outer column uses the larger default
    // padding.
    val smallPadding = dimensionResource(id = R.dimen.small_padding)
    // The caller's modifier comes first, so any weight or size it sets applies outside the default
    // padding added here.
    Column(
        modifier = modifier
            .padding(dimensionResource(id = R.dimen.default_padding)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description is null because the label below already names the option. Crop
        // scales the drawable to fill its bounds and trims any overflow.
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null,
            modifier = Modifier.padding(smallPadding),
            contentScale = ContentScale.Crop,
            colorFilter =
                if (selected) {
                    // A tint filter keeps the icon's shape and alpha but replaces its own colors,
                    // so any drawable shows in the accent color here.
                    ColorFilter.tint(color = colorResource(id = R.color.colorAccent))
                } else {
                    ColorFilter.tint(color = colorResource(id = R.color.colorUnselected))
                },
        )

        // Same selected-to-color rule as the icon, so both parts change color together. Filling
        // the width with centered alignment keeps a wrapped label centered under the icon.
        Text(
            text = stringResource(id = textId),
            modifier = Modifier
                .fillMaxWidth(),
            color =
                if (selected) colorResource(id = R.color.colorAccent)
                else colorResource(id = R.color.colorUnselected),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
