/*
 * Renders the localized remove-filter text in the app's accent color, as row content, presumably
 * for the step that confirms a removal.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R

@Composable
internal fun RowScope.ConfirmRemoveFilterButtonLabel() {
    // This uses the same string as RemoveFilterButtonLabel, but plain accent-colored styling
    // replaces that label's medium-weight, centered bodyLarge look.
    Text(
        text = stringResource(R.string.remove_filter),
        color = colorResource(id = R.color.colorAccent),
    )
}
