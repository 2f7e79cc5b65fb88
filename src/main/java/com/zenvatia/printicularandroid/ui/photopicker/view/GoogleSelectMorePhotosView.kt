/*
 * Draws a full-width, tappable banner that shows the Google Photos logo next to two lines of text
 * and calls the caller's callback when tapped. Sizes, colors and strings all come from app
 * resources, and a preview renders the banner with its default no-op callback.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import com.zenvatia.printicularandroid.R

/**
 * Banner with the Google Photos logo asking the user to allow access
 * to more Google Photos. Pressing it calls [onClick].
 */
@Composable
fun GoogleSelectMorePhotosView(onClick: () -> Unit = {}) {
    // Reading these dimensions once here keeps the spacing in the row, logo and text consistent.
    val smallPadding = dimensionResource(id = R.dimen.small_padding)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)
    val doublePadding = dimensionResource(id = R.dimen.double_padding)
    val cornerRadius = dimensionResource(id = R.dimen.card_view_corner_radius)

    // Modifier order matters here. The first padding sits outside the clickable, so that outer
    // margin does not respond to taps. The background is drawn inside the rounded clip, and the
    // last padding insets the content within the colored area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(defaultPadding)
            .clickable(onClick = { onClick() })
            .clip(RoundedCornerShape(cornerRadius))
            .background(colorResource(id = R.color.colorMorePhotosBackground))
            .padding(doublePadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description makes accessibility services skip the logo. The padding comes after
        // the white circle background, so it adds white space around the logo inside the circle.
        Image(
            painter = painterResource(id = R.drawable.ic_logo_google_photos),
            contentDescription = null,
            modifier = Modifier
                .background(Color.White, CircleShape)
                .padding(defaultPadding),
        )

        // Text is stacked vertically to the right of the logo.
        Column(
            modifier = Modifier
                .padding(start = doublePadding) // Add spacing between icon and text
        ) {
            Text(
                text = stringResource(id = R.string.missing_some_photos),
                fontWeight = FontWeight.Bold
            )
            // This line is styled like a link, but the tap is handled by the whole row.
            Text(
                text = stringResource(id = R.string.allow_access_to_more_google_photos),
                modifier = Modifier.padding(top = smallPadding),
                color = colorResource(id = R.color.colorAccent),
                textDecoration = TextDecoration.Underline,
            )
        }
    }
}

/**
 * Uses the default empty callback, so tapping the preview does nothing.
 */
@Preview
@Composable
fun GoogleSelectMorePhotosViewPreview() {
    GoogleSelectMorePhotosView()
}
