/*
 * Draws one clickable grid cell for a ListItem: a square, rounded, center-cropped image above a
 * centered title. The image comes from the item's imageUri through Glide when that is set;
 * otherwise it comes from the bundled drawable of its categoryListItem. The title prefers the
 * item's own text and falls back to the category's name resource. Taps go straight to the caller's
 * onClick. The preview renders one cell for each image source.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.choosecategory2.model.ListItem

/**
 * GlideImage is marked experimental in Glide's Compose integration, so using it requires this
 * opt-in.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GridItem(
    listItem: ListItem,
    onClick: () -> Unit,
) {

    val defaultPadding = dimensionResource(id = R.dimen.default_padding)
    // Remembering the source keeps the same interaction state across recompositions, so the ripple
    // of an ongoing press is not reset.
    val source = remember { MutableInteractionSource() }

    // Clickable comes before padding, so the whole cell, padding included, is the touch target and
    // bounds the ripple.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = source,
                indication = ripple(bounded = true),
                onClick = onClick
            )
            .padding(defaultPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Both image branches share this modifier, so they fill the same square: a 160dp-wide
        // column gives a 160dp-tall image.
        val imageModifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.0f)
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_large)))

        // also returns its non-null receiver, so the elvis branch runs only when imageUri is null.
        // The category's drawable and name are then used as the image and its description.
        listItem.imageUri?.also {
            // The placeholder drawable is shown while the remote request is still loading.
            GlideImage(
                model = listItem.imageUri,
                contentDescription = listItem.description,
                modifier = imageModifier,
                contentScale = ContentScale.Crop,
                loading = placeholder(R.drawable.img_placeholder)
            )
        } ?: Image(
            painter = painterResource(id = listItem.categoryListItem.imageResId),
            contentDescription = stringResource(listItem.categoryListItem.nameResId),
            modifier = imageModifier,
            contentScale = ContentScale.Crop
        )

        // A non-null title is used as given, even when empty. Otherwise a nameResId of 0, which is
        // not a valid resource id, yields "" instead of calling stringResource.
        Text(
            text = listItem.title ?: if (listItem.categoryListItem.nameResId == 0) "" else stringResource(listItem.categoryListItem.nameResId),
            modifier = Modifier
                .fillMaxWidth()
                .padding(defaultPadding),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Previews both paths: a cell with a title and a remote URL, and a cell with only a category.
 */
@Preview
@Composable
private fun GridItemPreview() {

    val defaultPadding = dimensionResource(id = R.dimen.default_padding)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(defaultPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Has imageUri and title set, so it takes the Glide branch and shows "Photo Prints" as its
        // text.
        GridItem(
            listItem = ListItem(
                id = "0",
                title = "Photo Prints",
                description = "Photo Prints",
                imageUri = "https://photos.example/prints.png",
                categoryListItem = CategoryListItem.PHOTO_PRINTS
            ),
            onClick = {}
        )
        // With no imageUri or title, this cell shows the PHOTO_PRINTS drawable and its name
        // resource.
        GridItem(
            listItem = ListItem(
                id = "0",
                categoryListItem = CategoryListItem.PHOTO_PRINTS,
            ),
            onClick = {}
        )
    }
}
