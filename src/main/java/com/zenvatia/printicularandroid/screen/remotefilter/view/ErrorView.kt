/*
 * Shows a full-screen error state: a decorative image, a title, an explanatory message and a retry
 * button, stacked from the top of a column. Spacing and colours come from app resources, read once
 * at the start of the composable. The only behaviour is the button tap, which calls the caller's
 * onClick; if no callback is given, the tap does nothing.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.ui.fontstyles.TextStyles

/**
 * GlideImage is marked experimental, so this opt-in is needed for the call below to compile.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ErrorView(onClick: () -> Unit = {}) {
    // These dimensions are read once and reused, so the texts, image and button share the same
    // spacing.
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val largePadding = dimensionResource(R.dimen.large_padding)
    val doubleMargin = dimensionResource(R.dimen.double_margin)

    // The same two colours serve both the enabled and disabled button states, so the button looks
    // the same either way.
    val colorAccent = colorResource(R.color.colorAccent)
    val materialLightWhite = colorResource(R.color.material_light_white)

    // Children are aligned to the start by default, so each text and the button centre themselves
    // with their own align modifier.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image has no align modifier, so it sits at the start edge rather than in the centre.
        // A null contentDescription marks it as decorative for accessibility services.
        GlideImage(
            model = R.drawable.img_error_retry,
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1f)
                .width(120.dp)
                .padding(doubleMargin),
        )
        Text(
            text = stringResource(id = R.string.error_something_went_wrong),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = TextStyles.sourceTitle,
        )
        // This message's padding comes after align, so defaultPadding adds space around the
        // centred text.
        Text(
            text = stringResource(id = R.string.filter_unavailable_message),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(defaultPadding),
            color = Color.Gray,
            textAlign = TextAlign.Center,
        )

        // The lambda passes each tap on to the caller's onClick.
        Button(
            onClick = { onClick() },
            modifier = Modifier
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally)
                .padding(start = doubleMargin, top = defaultPadding, end = doubleMargin, bottom = defaultPadding),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorAccent,
                contentColor = materialLightWhite,
                disabledContainerColor = colorAccent,
                disabledContentColor = materialLightWhite,
            ),
            elevation = ButtonDefaults.buttonElevation(),
            contentPadding = PaddingValues(largePadding, largePadding, largePadding, largePadding),

        ) {
            // The retry label uses its own text style, in place of the button's default text
            // style.
            Text(text = stringResource(id = R.string.button_retry), style = TextStyles.shareButton)
        }
    }
}
