/*
 * Renders one tappable grid cell for a category: a square, rounded, cropped image above its
 * centered name, with both read from the item's resource ids. The whole cell reports taps through
 * the onClick callback passed in by the caller.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem

@Composable
fun ProductGridItem(categoryListItem: CategoryListItem, onClick: () -> Unit) {
    // One padding value is used twice, around the whole cell and again around the label, so the
    // label sits twice as far from the cell's edge as the image does.
    val padding = dimensionResource(R.dimen.default_padding)

    // clickable comes before padding, so the padded area is tappable too, and the bounded ripple
    // fills the full cell; remember keeps one interaction source across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = onClick
            )
            .padding(padding),
    ) {
        // aspectRatio(1f) makes the image as tall as the column is wide. Crop fills that square,
        // and the clip rounds its corners.
        Image(
            painter = painterResource(id = categoryListItem.imageResId),
            contentDescription = stringResource(categoryListItem.nameResId),
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.corner_radius_large))),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = stringResource(id = categoryListItem.nameResId),
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the cell with PHOTO_MUGS; the click does nothing.
 */
@Preview
@Composable
fun ProductGridItemPreview() {
    ProductGridItem(categoryListItem = CategoryListItem.PHOTO_MUGS, onClick = {})
}
