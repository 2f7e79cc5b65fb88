package com.zenvatia.printicularandroid.ui.photopicker.view.dragselector

import androidx.compose.runtime.Composable
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp

/**
 * Defaults of drag selection in a photo grid.
 */
object GridDragSelectDefaults {

    /** How near (in pixels, 40dp) the pointer must come to the grid's top or bottom to scroll it. */
    val autoScrollThreshold: Float
        /**
         * Read during composition because LocalDensity is a composition local, so the pixel value
         * follows the screen; for example, 40dp is 120px at density 3.
         */
        @Composable get() = with(LocalDensity.current) { 40.dp.toPx() }

    /** The haptic feedback a drag start gives. */
    val hapticsFeedback: HapticFeedback
        @Composable get() = LocalHapticFeedback.current
}
