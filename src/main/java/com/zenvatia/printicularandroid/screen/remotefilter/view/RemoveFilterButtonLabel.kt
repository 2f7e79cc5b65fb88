/*
 * Renders the localized remove-filter label as medium-weight, centered text in the theme's
 * bodyLarge style, as row content such as a button body.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.zenvatia.printicularandroid.R

@Composable
internal fun RowScope.RemoveFilterButtonLabel() {
    // This shares its string with ConfirmRemoveFilterButtonLabel, so editing that resource changes
    // both labels; no color is set, so the color comes from the enclosing content.
    Text(
        text = stringResource(R.string.remove_filter),
        modifier = Modifier,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge,
    )
}
