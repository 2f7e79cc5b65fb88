package com.zenvatia.printicularandroid.screen.chooseproductforcategory.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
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
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.ProductListFlow

@Composable
fun ChooseProductForCategoryScreenTopBar(categoryListItem: CategoryListItem?, onBackPressed: () -> Unit) {
    val elevation = dimensionResource(id = R.dimen.small_elevation)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)
    val doublePadding = dimensionResource(R.dimen.double_padding)

    Surface(modifier = Modifier.fillMaxWidth(), shadowElevation = elevation) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackPressed, modifier = Modifier) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            // Weight 1 lets the title take the remaining width, pushing the version label to the
            // trailing edge.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(doublePadding),
                text = when (categoryListItem?.productListFlow) {
                    ProductListFlow.PHOTO_BOOKS.flow -> stringResource(R.string.activity_title_photo_book_sizes)
                    ProductListFlow.CALENDAR.flow -> stringResource(R.string.activity_title_calendar_sizes)
                    else -> ""
                },
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                modifier = Modifier.padding(end = defaultPadding),
                text = stringResource(R.string.toolbar_version_name),
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ProductListItem(product: IProduct, onClick: () -> Unit) {
    val smallPadding = dimensionResource(R.dimen.small_padding)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val cornerRadiusLarge = dimensionResource(R.dimen.corner_radius_large)

    // The interaction source is remembered so the ripple state survives recomposition of the row.
    val indication = ripple()
    val mutableInteractionSource = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(defaultPadding)
            .clickable(
                indication = indication, interactionSource = mutableInteractionSource, onClick = onClick
            ),
        verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
    ) {
        // Fixed at 35% of the row width and square, so every thumbnail takes the same slot
        // whatever the source image size; ContentScale.Fit below letterboxes inside that square
        // rather than cropping.
        val imageModifier = Modifier
            .fillMaxWidth(fraction = 0.35f)
            .align(Alignment.CenterVertically)
            .aspectRatio(ratio = 1f)
            .clip(shape = RoundedCornerShape(cornerRadiusLarge))

        // Uses the first image flagged as a thumbnail; when none is flagged, or the list or its
        // metadata is null, the model is an empty string and only the placeholder shows.
        GlideImage(model = product.productImages?.firstOrNull {
            it.productImageMetaData?.mobileMetaData?.isThumbnail == true
        }?.thumbnailUrl ?: "",
                   modifier = imageModifier,
                   loading = placeholder(R.drawable.img_placeholder),
                   contentDescription = product.shortDescription ?: "",
                   contentScale = ContentScale.Fit)

        Column(modifier = Modifier
            .weight(1f)
            .align(Alignment.CenterVertically)
            .padding(defaultPadding),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start) {
            // Only an explicit true shows the badge; a null metadata chain counts as not a best
            // seller.
            val isBestSeller = product.productMetaData?.mobileMetaData?.isBestSeller == true
            if (isBestSeller) {
                Text(
                    text = stringResource(R.string.best_seller),
                    modifier = Modifier,
                    color = Color.Red,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // A null short description renders as an empty line but keeps its padding, so rows
            // stay aligned.
            Text(
                text = product.shortDescription ?: "",
                modifier = Modifier
                    .padding(top = smallPadding, bottom = smallPadding),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium
            )
            // When minimum equals maximum the product takes an exact count, so a single-number
            // string is shown; otherwise the range string takes both values, e.g. 20 and 100.
            Text(
                text = if (product.minimumImages == product.maximumImages) {
                    // String.format uses the default locale, so digits follow the device language.
                    String.format(stringResource(R.string.select_photos), product.minimumImages)
                } else {
                    String.format(stringResource(R.string.photos_min_max_count),
                                                             product.minimumImages, product.maximumImages)
                },
                modifier = Modifier,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodySmall
            )
        }

        Icon(modifier = Modifier.align(Alignment.CenterVertically), imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null, tint = colorResource(id = R.color.colorSystemGray))
    }
}

@Composable
fun LoadingView() {
    val accentColor = colorResource(id = R.color.colorAccent)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)

    // The column is centred inside a full-size box so the spinner and message sit in the middle of
    // the screen regardless of the parent layout.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally), color = accentColor)
            Text(modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = defaultPadding), text = stringResource(R.string.product_category_loading_message), fontWeight = FontWeight.Normal, style = MaterialTheme.typography.titleMedium)
        }
    }
}

@Composable
fun PopupDialog(
    title: String,
    text: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onDismiss: () -> Unit,
    onContinue: () -> Unit
) {
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)

    // Tapping outside, pressing back, or the dismiss button all route to onDismiss; only the
    // confirm button also calls onContinue.
    AlertDialog(onDismissRequest = onDismiss,
                confirmButton = {
                    val onConfirm = remember(onContinue, onDismiss) {
                        {
                            // Runs onContinue before onDismiss, so the continue action fires while
                            // the dialog's caller state still shows it open; dismissing first
                            // could let the caller drop state that onContinue still reads.
                            onContinue()
                            onDismiss()
                        }
                    }
                    Text(
                        modifier = Modifier
                            .clickable(onClick = onConfirm)
                            .padding(defaultPadding),
                        text = confirmButtonText,
                        color = colorResource(R.color.colorAccent)
                    )
                },
                dismissButton = {
                    val onDismissClick = remember(onDismiss) { { onDismiss() } }
                    Text(
                        modifier = Modifier
                            .clickable(onClick = onDismissClick)
                            .padding(defaultPadding),
                        text = dismissButtonText,
                        color = colorResource(R.color.colorAccent)
                    )
                },
                title = {
                    Text(
                        text = title,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleLarge
                    )
                },
                text = {
                    Text(text = text)
                },
                shape = RectangleShape
    )
}
