/*
 * Shows one entry of a dropdown menu whose label is read from a string resource, plus a preview
 * that renders it with the settings label.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zenvatia.printicularandroid.R

/**
 * Keeps no state and passes onClick straight to the menu item, so anything that should happen on
 * selection, such as closing the menu, is up to the caller.
 */
@Composable
fun TopBarMenuItem(
    @StringRes textResId: Int,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        text = {
            Text(
                text = stringResource(textResId),
                modifier = Modifier.sizeIn(minWidth = 160.dp),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Normal
            )
        },
        onClick = onClick
    )
}

@Composable
@Preview
private fun TopBarMenuItemPreview() {
    TopBarMenuItem(
        textResId = R.string.settings,
        onClick = {}
    )
}
