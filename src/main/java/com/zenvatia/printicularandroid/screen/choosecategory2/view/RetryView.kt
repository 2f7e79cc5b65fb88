/*
 * Renders a full-screen error state with an image, a bold heading, an explanatory message and a
 * retry button. The only input is onRetryClicked, which is called with no arguments on each tap of
 * the button. The Column fills the screen and centers its children vertically with
 * Arrangement.Center, while each child aligns itself horizontally. The view holds no state, so the
 * caller decides what retrying does and when to swap this view out.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.zenvatia.printicularandroid.R

@Composable
fun RetryView(onRetryClicked: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        verticalArrangement = Arrangement.Center
    ) {
        // These resources are read inside the Column's content, so they are resolved on each
        // composition of it.
        val accentColor = colorResource(id = R.color.colorAccent)
        val defaultCorner = dimensionResource(id = R.dimen.cardview_default_radius)
        val largeMargin = dimensionResource(id = R.dimen.large_margin)
        val superLargeMargin = dimensionResource(id = R.dimen.super_large_margin)

        // A null contentDescription makes accessibility services treat the image as decorative.
        // ContentScale.Crop fills the bounds and clips any overflow instead of letterboxing.
        Image(
            painter = painterResource(id = R.drawable.img_error_retry),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(all = largeMargin),
            contentScale = ContentScale.Crop
        )
        // Center alignment keeps the heading centered even when it wraps to several lines.
        Text(
            text = stringResource(id = R.string.error_something_went_wrong),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
        )
        // The wider start and end margins (super_large_margin) narrow the message so longer text
        // wraps into a centered block, with large_margin above and below.
        Text(
            text = stringResource(id = R.string.error_loading_product_lists),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = superLargeMargin, top = largeMargin, end = superLargeMargin, bottom = largeMargin),
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        // Only the container color is overridden. Every other button color comes from
        // ButtonDefaults, and the corner radius reuses cardview_default_radius.
        Button(
            onClick = { onRetryClicked() },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(defaultCorner),
            colors = ButtonDefaults.buttonColors(
                containerColor = accentColor
            ),
        ) {
            Text(text = stringResource(id = R.string.retry))
        }
    }
}

@Preview
@Composable
private fun RetryViewPreview() {
    // The empty lambda means the button does nothing in the preview.
    RetryView {}
}
