/*
 * Draws a Material back-arrow icon; it takes no parameters and handles no clicks itself.
 */
package com.zenvatia.printicularandroid.screen.productpromo.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun ProductPromoBackIcon() {
    // The auto-mirrored arrow flips in right-to-left layouts, and screen readers announce "Back".
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back"
    )
}
