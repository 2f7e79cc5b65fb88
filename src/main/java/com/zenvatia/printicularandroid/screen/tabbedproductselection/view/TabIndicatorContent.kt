/*
 * Draws the bar under the selected tab of a tab row. It is a box in the accent colour,
 * tabIndicatorHeight tall, positioned and sized to match the selected tab's position.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal class TabIndicatorContent(
    private val selectedIndex: Int,
    private val accentColor: Color,
    private val tabIndicatorHeight: Dp,
) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        Box(
            modifier = with(TabRowDefaults) {
                // selectedIndex must be a valid index into tabPositions, which the tab row fills
                // with one entry per emitted tab; a larger index throws.
                Modifier.tabIndicatorOffset(tabPositions[selectedIndex])
            }
                .background(accentColor)
                .height(tabIndicatorHeight)
        )
    }
}
