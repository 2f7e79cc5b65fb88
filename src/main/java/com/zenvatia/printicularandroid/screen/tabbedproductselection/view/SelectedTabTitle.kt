/*
 * Shows a tab title in the theme's titleSmall style, with medium weight overriding the style's own
 * weight.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class SelectedTabTitle(
    private val displayName: String
) {
    @Composable
    operator fun invoke() {
        Text(
            text = displayName,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Medium
        )
    }
}
