/*
 * Builds the empty-state panel for the Google Photos source: a tinted source icon, the source
 * title, a centred prompt and an accent-coloured button whose click goes straight to the caller's
 * onClick. Every size and colour is read from resources at the top of the composable, so the
 * layout follows whatever the resource set defines. The preview uses the default click handler,
 * which does nothing.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zenvatia.printicularandroid.R

private val googleNoItemsButtonLabel: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(R.string.btn_select_google_photos)) }

/**
 * onClick defaults to an empty lambda, so the panel can be shown (as in the preview) with a button
 * that has no effect.
 */
@Composable
fun GoogleNoItemsView(onClick: () -> Unit = {}) {
    val colorUnselected = colorResource(id = R.color.colorUnselected)
    // The same max size is used for both width and height, so the icon is always drawn in a square
    // box.
    val sourceTypeIconMaxSize = dimensionResource(id = R.dimen.source_type_icon_max_size)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)
    val messageMargin = dimensionResource(id = R.dimen.select_google_photos_message_margin)
    val cardCornerRadius = dimensionResource(id = R.dimen.card_view_corner_radius)

    // The column centres its children horizontally; the icon and button also ask for
    // CenterHorizontally, which gives the same result here.
    Column(modifier = Modifier.padding(defaultPadding), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            painter = painterResource(id = R.drawable.ic_photosource_google_photos),
            contentDescription = null,
            modifier = Modifier
                .width(sourceTypeIconMaxSize)
                .height(sourceTypeIconMaxSize)
                .align(Alignment.CenterHorizontally),
            tint = colorUnselected
        )
        SourceTitleText(stringResource(R.string.source_google_photos), true)
        // Only horizontal margins are set on the message, so it wraps narrower than the column
        // with no extra gap above or below.
        Text(
            stringResource(R.string.select_msg_google_photos),
            modifier = Modifier.padding(messageMargin, 0.dp, messageMargin, 0.dp),
            textAlign = TextAlign.Center
        )
        // The corners reuse the card corner radius. The padding comes after align in the modifier,
        // so it adds space around the button rather than inside it.
        Button(
            onClick = onClick,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(defaultPadding),
            shape = RoundedCornerShape(cardCornerRadius),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.colorAccent))
        ) {
            // The label is upper-cased at composition time with the default locale, not stored in
            // capitals.
            Text(stringResource(R.string.select).uppercase())
        }
    }
}

@Preview
@Composable
internal fun GoogleNoItemsViewPreview() {
    GoogleNoItemsView()
}
