/*
 * Renders one category as a tappable card row: a square cropped picture on the left, the bold
 * category name in the middle and a gray forward arrow at the end. The image and name both come
 * from the resource ids of the given CategoryListItem. Taps anywhere on the card go to the
 * caller's onClick with a bounded ripple. The composable holds no state of its own apart from the
 * remembered interaction source.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem

@Composable
fun ProductListItem(categoryListItem: CategoryListItem, onClick: () -> Unit) {

    // Spacing and corner sizes are read from dimension resources, so the card follows the app's
    // shared dimensions instead of fixed numbers.
    val smallPadding = dimensionResource(R.dimen.small_padding)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val doublePadding = dimensionResource(R.dimen.double_padding)
    val roundedCornersRadius = dimensionResource(R.dimen.corner_radius_large)

    // The modifier order shapes the card: padding first leaves a gap outside the card, clip then
    // rounds the corners, background fills only the clipped shape, and clickable comes last so its
    // bounded ripple stays inside the rounded corners.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(smallPadding)
                .clip(
                    RoundedCornerShape(roundedCornersRadius)
                )
                .background(colorResource(R.color.colorCardBackground))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                    onClick = onClick
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The picture takes about a third of the row's width and is kept square by
        // aspectRatio(1f), so the card's height follows that width; Crop fills the square without
        // distorting the picture.
        Image(
            modifier =
                Modifier
                    .fillMaxWidth(0.333f)
                    .aspectRatio(1f),
            painter = painterResource(categoryListItem.imageResId),
            contentDescription = stringResource(categoryListItem.nameResId),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives the name all the width left over after the image and the arrow, which
        // pushes the arrow to the far end; the name is centered vertically even though the row
        // aligns its children to the top.
        Text(
            modifier =
                Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(doublePadding),
            text = stringResource(categoryListItem.nameResId),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start
        )
        // The arrow has no content description, so accessibility services skip it and rely on the
        // name for the item.
        Icon(
            modifier =
                Modifier
                    .padding(defaultPadding)
                    .align(Alignment.CenterVertically),
            imageVector = Icons.Default.ArrowForward,
            contentDescription = null,
            tint = colorResource(R.color.colorSystemGray)
        )
    }
}

@Preview
@Composable
private fun ProductListItemPreview() {
    // The preview shows the card with the MAGNETS entry and an empty click handler.
    ProductListItem(categoryListItem = CategoryListItem.MAGNETS) { }
}
