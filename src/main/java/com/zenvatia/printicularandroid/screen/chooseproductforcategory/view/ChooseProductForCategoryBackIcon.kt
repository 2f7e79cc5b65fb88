/*
 * Shows a back-arrow icon from the Material default set, tinted with the app's system gray colour
 * resource and labelled "Back" for accessibility.
 */
package com.zenvatia.printicularandroid.screen.chooseproductforcategory.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.colorResource
import com.zenvatia.printicularandroid.R

@Composable
fun ChooseProductForCategoryBackIcon() {
    Icon(
        painter = rememberVectorPainter(Icons.Default.ArrowBack),
        contentDescription = "Back",
        tint = colorResource(R.color.colorSystemGray)
    )
}
