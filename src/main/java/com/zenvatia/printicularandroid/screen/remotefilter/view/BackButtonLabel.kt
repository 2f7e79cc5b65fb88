/*
 * Renders the localized back label in the app's accent color, as row content.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R

@Composable
internal fun RowScope.BackButtonLabel() {
    // Only text and color are set, so font, size and alignment come from the surrounding text
    // style, usually from whatever button hosts this label.
    Text(
        text = stringResource(R.string.stripe_back),
        color = colorResource(id = R.color.colorAccent),
    )
}
