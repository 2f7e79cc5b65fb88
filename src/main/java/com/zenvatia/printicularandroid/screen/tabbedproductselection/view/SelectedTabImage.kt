/*
 * Loads a tab icon through Glide, picking the selected or unselected URL based on the flag given
 * at construction.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

internal class SelectedTabImage(
    private val selected: Boolean,
    private val selectedImageUrl: String?,
    private val imageUrl: String?
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke() {
        // A null URL goes to Glide as the model unchanged, and no content description is set.
        GlideImage(
            model = if (selected) selectedImageUrl else imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
    }
}
