/*
 * Fills all the space it is given and shows the accent-colored circular progress indicator in the
 * middle.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.zenvatia.printicularandroid.R

/**
 * A screen containing only a centered progress indicator.
 */
@Composable
fun LoadingView() {
    val color = colorResource(id = R.color.colorAccent)
    // Filling the whole size makes the indicator centered on the entire screen area.
    Box(modifier = Modifier.fillMaxSize()) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = color
        )
    }
}
