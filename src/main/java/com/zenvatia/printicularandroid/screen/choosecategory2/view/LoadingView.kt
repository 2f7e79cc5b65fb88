/*
 * Shows a full-screen waiting state: a spinner in the accent color centered above the please_wait
 * label. It takes no parameters and keeps no state. An outer Box fills the screen and centers a
 * full-width Column, whose children each center themselves horizontally.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2.view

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
    // Both resources are read during composition, so they follow the current configuration.
    val accentColor = colorResource(id = R.color.colorAccent)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)

    // The Box lets the Column use align(Alignment.Center); because the Column only fills the
    // width, this centers it vertically on the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = accentColor
            )
            // The top padding of default_padding keeps the label from touching the spinner.
            Text(
                text = stringResource(id = R.string.please_wait),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = defaultPadding),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

/**
 * Preview only; it renders the same layout with no inputs.
 */
@Preview
@Composable
private fun LoadingViewPreview() {
    LoadingView()
}
