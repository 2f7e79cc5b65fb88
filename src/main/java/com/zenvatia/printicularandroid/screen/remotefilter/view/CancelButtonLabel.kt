/*
 * Renders the localized cancel label in the app's accent color, as row content.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R

@Composable
internal fun RowScope.CancelButtonLabel() {
    // Only the color is overridden here, so the typography follows the surrounding text style
    // rather than the bodyLarge styling of the filled-button labels.
    Text(
        text = stringResource(R.string.btn_cancel),
        color = colorResource(id = R.color.colorAccent),
    )
}
