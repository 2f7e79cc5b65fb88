/*
 * Shows a modal bottom sheet that offers a choice between delivery and pick-up, and reports a tap
 * or a dismissal through the caller's callbacks. The public composable owns the sheet state and
 * the custom drag handle, and passes both click callbacks to a private content composable. The
 * content composable reads the current order from PrinticularApplication and asks ButtonInflater
 * for each button's colour, label and logo resources. An order must exist when the content
 * composes, because the order is read with a non-null assertion.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.ui.ButtonInflater

/**
 * The sheet never hides itself. A swipe-down or a scrim tap only calls onDismiss, and a button tap
 * only calls its own callback, so the caller must stop composing the sheet to close it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeliveryPickUpBottomSheet(
    onDismiss: () -> Unit,
    onDeliveryClicked: () -> Unit,
    onPickUpClicked: () -> Unit
) {
    // Passing false keeps the partially expanded resting state available, alongside the fully
    // expanded and hidden states.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    // navigationBarsPadding keeps the sheet's content clear of the system navigation bar.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.navigationBarsPadding(),
        sheetState = sheetState,
        dragHandle = {
            Image(
                painter = painterResource(id = R.drawable.card_view_handle),
                contentDescription = null,
                modifier = Modifier.padding(defaultPadding)
            )
        },
        content = {
            DeliveryPickUpBottomSheetContent(
                onDeliveryClicked = onDeliveryClicked,
                onPickUpClicked = onPickUpClicked
            )
        }
    )
}

@Composable
private fun DeliveryPickUpBottomSheetContent(
    onDeliveryClicked: () -> Unit,
    onPickUpClicked: () -> Unit
) {
    val smallPadding = dimensionResource(R.dimen.small_padding)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val largePadding = dimensionResource(R.dimen.large_padding)
    // The order is nullable here. The !! on the next call throws a NullPointerException when no
    // order is set, and the smart cast after it lets the pick-up call pass the same value without
    // a second !!.
    val printicularOrder = PrinticularApplication.getPrinticularOrder()
    // The two ButtonInflater calls differ only in the boolean: true gives the delivery button's
    // settings and false gives the pick-up button's.
    val deliverySettings =
        ButtonInflater.getDefaultButtonSettings(LocalContext.current, printicularOrder!!, true)
    val pickupSettings =
        ButtonInflater.getDefaultButtonSettings(LocalContext.current, printicularOrder, false)

    // Each button's weight is applied before its padding, so each slot includes its own outer
    // padding. For example, 300dp of width splits 2:3 into 120dp for delivery and 180dp for
    // pick-up. The gap between the buttons is two smallPadding widths, one from each side.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only the colour comes from deliverySettings; the label and icon are fixed resources. The
        // disabled colours match the enabled ones, so the button looks the same if it is ever
        // disabled.
        Button(
            onClick = onDeliveryClicked,
            modifier = Modifier
                .weight(2f)
                .padding(defaultPadding, defaultPadding, smallPadding, defaultPadding),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = deliverySettings.colorRes),
                contentColor = Color.White,
                disabledContainerColor = colorResource(id = deliverySettings.colorRes),
                disabledContentColor = Color.White
            ),
            elevation = ButtonDefaults.buttonElevation(),
            contentPadding = PaddingValues(largePadding)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.btn_deliver),
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_delivery),
                    contentDescription = null,
                    modifier = Modifier.padding(start = defaultPadding)
                )
            }
        }
        // The label, text colour and optional logo all come from pickupSettings. The horizontal
        // content padding is smaller than the delivery button's, which leaves room for the label
        // and the trailing chevron.
        Button(
            onClick = onPickUpClicked,
            modifier = Modifier
                .weight(3f)
                .padding(smallPadding, defaultPadding, defaultPadding, defaultPadding),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = pickupSettings.colorRes),
                contentColor = Color.White,
                disabledContainerColor = colorResource(id = pickupSettings.colorRes),
                disabledContentColor = Color.White
            ),
            elevation = ButtonDefaults.buttonElevation(),
            contentPadding = PaddingValues(smallPadding, largePadding, smallPadding, largePadding)
        ) {
            // The Box lets the label row sit centred while the chevron is pinned to the end edge
            // on its own.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The explicit colour overrides the white contentColor set on the button.
                    Text(
                        text = stringResource(id = pickupSettings.stringRes),
                        modifier = Modifier,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Medium,
                        color = colorResource(id = pickupSettings.textColorRes),
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // The logo is optional; 0 means no logo resource is set
                    if (pickupSettings.logoRes != 0) {
                        Icon(
                            painter = painterResource(id = pickupSettings.logoRes),
                            contentDescription = null,
                            modifier = Modifier.padding(start = defaultPadding)
                        )
                    }
                }
                // The chevron uses the same tint as the label so the two match on any pick-up
                // colour scheme.
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right_white),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    tint = colorResource(id = pickupSettings.textColorRes)
                )
            }
        }
    }
}

/**
 * Renders only the button row, without the sheet, and uses no-op click callbacks.
 */
@Preview
@Composable
private fun DeliveryPickUpBottomSheetPreview() {
    DeliveryPickUpBottomSheetContent(onDeliveryClicked = {}, onPickUpClicked = {})
}
