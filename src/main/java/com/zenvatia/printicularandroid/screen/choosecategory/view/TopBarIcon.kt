/*
 * Draws a gray icon that acts as a button for a top bar, with a bounded ripple on tap and padding
 * from the default_padding resource. The caller supplies the modifier, the picture and the click
 * handler.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.zenvatia.printicularandroid.R

@Composable
fun TopBarIcon(
    modifier: Modifier,
    painter: Painter,
    contentDescription: String? = "",
    onClick: () -> Unit
) {
    // clickable comes before padding, so the tap area and the ripple also cover the padding around
    // the icon, giving a larger touch target than the picture itself.
    Icon(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = onClick
            )
            .padding(dimensionResource(R.dimen.default_padding)),
        painter = painter,
        contentDescription = contentDescription,
        tint = colorResource(R.color.colorSystemGray)
    )
}

@Preview
@Composable
private fun TopBarIconPreview() {
    // The preview uses the person drawable, the default content description and a click handler
    // that does nothing.
    TopBarIcon(
        modifier = Modifier,
        painter = painterResource(R.drawable.ic_person),
        onClick = {}
    )
}
