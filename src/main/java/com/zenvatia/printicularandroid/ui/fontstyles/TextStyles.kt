package com.zenvatia.printicularandroid.ui.fontstyles

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Compose text styles shared by the photo source screens.
 */
object TextStyles {

    /** Headings of photo source views (log in, error, empty). */
    val sourceTitle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 22.sp
    )

    /** Labels of the buttons on those views. */
    val shareButton = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.5.sp
    )
}
