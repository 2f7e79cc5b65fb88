/*
 * Shows a full-screen waiting state: an accent-tinted progress spinner with a "please wait" label
 * under it, both centered horizontally inside a column that is itself centered in a box filling
 * the screen. It takes no parameters and keeps no state, so it can be placed wherever content is
 * still loading. A private preview renders it in the IDE.
 */
package com.zenvatia.printicularandroid.screen.productpromo.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.zenvatia.printicularandroid.R

@Composable
fun LoadingView() {
    // The box fills all available space so its child can be centered on the whole screen; TopStart
    // only applies to children that set no alignment of their own.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The column spans the full width but wraps its height, so align(Center) places the
        // spinner-and-text block in the vertical middle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each child centers itself with its own align modifier, which overrides the column's
            // Start alignment.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colorResource(id = R.color.colorAccent)
            )

            // Top padding from a dimension resource keeps a gap between the spinner and the label.
            Text(
                text = stringResource(id = R.string.please_wait),
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(top = dimensionResource(id = R.dimen.default_padding)),
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * Preview-only wrapper, kept private so it is used only by the IDE preview.
 */
@Preview
@Composable
private fun LoadingViewPreview() {
    LoadingView()
}
