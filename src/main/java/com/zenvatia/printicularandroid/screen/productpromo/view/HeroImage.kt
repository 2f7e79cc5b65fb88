package com.zenvatia.printicularandroid.screen.productpromo.view

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.galvaren.printicularsdk.model.jsonapi.content.ContentDialog

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HeroImage(content: ContentDialog) {

    // Content without an image shows no hero image.
    val image = content.image ?: return
    val imageUrl = image.url
    val width = image.width
    val height = image.height
    // Converting to Float before dividing keeps the fraction: 1200 by 800 gives 1.5, so the
    // height is two thirds of the width. An image without a size keeps its own height.
    val aspectRatio = if (width != null && height != null && width > 0 && height > 0) width.toFloat() / height else null

    GlideImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .then(if (aspectRatio != null) Modifier.aspectRatio(aspectRatio) else Modifier)
            .wrapContentHeight(),
        contentScale = ContentScale.Crop
    )
}
