/*
 * Holds one shared composable lambda that draws a back-arrow icon with a gray tint and a "Back"
 * content description. Because it is a val on an object, every read returns the same lambda
 * instance.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.colorResource
import com.zenvatia.printicularandroid.R

object `ComposableSingletons$TabbedProductSelectionActivityKt` {
    // Back arrow icon tinted with the system gray colour
    internal val `lambda$1360422286`: @Composable () -> Unit = {
        Icon(
            painter = rememberVectorPainter(Icons.Default.ArrowBack),
            contentDescription = "Back",
            tint = colorResource(R.color.colorSystemGray)
        )
    }
}
