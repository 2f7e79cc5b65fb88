/*
 * Draws a full-width title bar: a Surface with a shadow whose size comes from a dimension
 * resource, holding one centered line of text in the theme's large title style.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import com.zenvatia.printicularandroid.R

@Composable
fun TopBar(
    title: String = "Transforming your Image"
) {
    // Both sizes are read from dimension resources, so changing those resources changes this bar's
    // shadow and text padding.
    val elevation = dimensionResource(R.dimen.small_elevation)
    val padding = dimensionResource(R.dimen.double_padding)

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shadowElevation = elevation
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Center overrides the Box's TopStart default for this child only, and the padding
            // surrounds the text on all sides, which sets the bar's height.
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(padding),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
