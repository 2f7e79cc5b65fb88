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

    val image = content.image
    val imageUrl = image?.url
    // Requires content.image to be non-null. Converting to Float before dividing keeps the
    // fraction: 1200 by 800 gives 1.5, so the height is two thirds of the width.
    val aspectRatio = image!!.width.toFloat() / image.height

    GlideImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .wrapContentHeight(),
        contentScale = ContentScale.Crop
    )
}
