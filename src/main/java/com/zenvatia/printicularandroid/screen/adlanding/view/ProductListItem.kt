/*
 * Renders one product as a horizontal row: a square thumbnail on the left and, beside it, the
 * product's short description above an accented "buy now" label. All sizes and colours come from
 * resources, and the product is only read, never changed. Only the label reacts to taps, passing
 * them to the caller's onClick, so tapping the image or title does nothing.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.R

/**
 * Product list item featuring the product's main image, title, and custom action button.
 * @param product A product from the product list.
 * @param onClick Callback from clicking on the product action button.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ProductListItem(
    product: IProduct, onClick: () -> Unit
) {
    // The three paddings form a scale. The small one spaces the title and label vertically. The
    // default one gives the row and the label their top and bottom insets. The double one gives
    // the horizontal insets of the row, the column and the label.
    val smallPadding = dimensionResource(id = R.dimen.small_padding)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)
    val doublePadding = dimensionResource(id = R.dimen.double_padding)
    // The small radius rounds the label's accent background. The large one rounds the thumbnail
    // and is used for both its background shape and its clip, so the image corners match the
    // backdrop.
    val defaultCornerRadius = dimensionResource(id = R.dimen.corner_radius_small)
    val doubleCornerRadius = dimensionResource(id = R.dimen.corner_radius_large)

    // The thumbnail takes 35% of the row's width and is kept square by aspectRatio(1f), so its
    // height follows the row width. The text column takes the remaining width through weight(1f),
    // and both are centred vertically. In the label's modifier chain the small padding comes
    // before clickable, so it lies outside the tap area, while the background and inner padding
    // come after it and are included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(doublePadding, defaultPadding, doublePadding, defaultPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        //product thumbnail image
        GlideImage(
            model = product.productImages?.find { productImage ->
                val isThumbnail = productImage.productImageMetaData?.mobileMetaData?.isThumbnail
                // Comparing the nullable flag with true treats missing image metadata, mobile
                // metadata or flag as not a thumbnail. The first image that passes supplies the
                // URL. When none passes, or the list or URL is null, the model falls back to an
                // empty string, and the placeholder drawable covers the loading state.
                return@find isThumbnail == true
            }?.thumbnailUrl ?: "",
            contentDescription = product.shortDescription ?: "",
            loading = placeholder(R.drawable.img_placeholder),
            modifier = Modifier
                .fillMaxWidth(0.35f)
                .align(Alignment.CenterVertically)
                .aspectRatio(1f)
                .background(
                    color = colorResource(id = R.color.colorBackground),
                    shape = RoundedCornerShape(doubleCornerRadius)
                )
                .clip(RoundedCornerShape(doubleCornerRadius)),
            contentScale = ContentScale.Fit,
        )

        //product summary
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .padding(start = doublePadding, end = doublePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //product title
            Text(
                text = product.shortDescription ?: "",
                modifier = Modifier.padding(top = smallPadding, bottom = smallPadding),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold
            )

            //product action
            Text(
                text = stringResource(R.string.buy_now),
                modifier = Modifier
                    .padding(top = smallPadding, bottom = smallPadding)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        onClick = onClick
                    )
                    .background(
                        color = colorResource(id = R.color.colorAccent),
                        shape = RoundedCornerShape(defaultCornerRadius)
                    )
                    .padding(doublePadding, defaultPadding, doublePadding, defaultPadding),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.colorPrimary),
            )
        }
    }
}
