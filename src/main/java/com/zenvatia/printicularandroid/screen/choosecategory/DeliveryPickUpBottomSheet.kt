/*
 * Shows a modal bottom sheet that offers two side-by-side choices, delivery and pick-up, and
 * reports the user's tap through the matching callback. Colors, icons, labels and whether icons
 * and descriptions appear all come from the settings object that ButtonInflater returns for the
 * current context, so this layout only fixes sizes, weights and spacing. Dismissing the sheet by
 * dragging or tapping outside calls onDismiss. A button click only invokes its callback and
 * changes no sheet state here, so the caller decides whether the sheet stays composed.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.ui.ButtonInflater

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun DeliveryPickUpBottomSheet(
    onDismiss: () -> Unit,
    onDeliveryClicked: () -> Unit,
    onPickUpClicked: () -> Unit
) {
    // With skipPartiallyExpanded set to false, the sheet can rest at a partial height before full
    // expansion when its content is tall. The state is remembered across recompositions.
    val modalSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    val context = LocalContext.current
    // Settings are fetched on every recomposition rather than remembered, so each recomposition
    // reads whatever the inflater currently returns.
    val buttonSettings = ButtonInflater.getDefaultButtonSettings(context)
    val smallPadding = dimensionResource(R.dimen.small_padding)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val largePadding = dimensionResource(R.dimen.large_padding)
    // navigationBarsPadding keeps the sheet clear of the system navigation bar. The default drag
    // handle is replaced by a drawable padded by defaultPadding on all sides.
    ModalBottomSheet(
        modifier = Modifier.navigationBarsPadding(),
        onDismissRequest = onDismiss,
        sheetState = modalSheetState,
        dragHandle = {
            Image(
                modifier = Modifier.padding(defaultPadding),
                painter = painterResource(R.drawable.card_view_handle),
                contentDescription = null
            )
        }
    ) {
        // Each button gets half a padding on the side facing the other button, so the two halves
        // add up to one defaultPadding between them. For example, with a 16dp default each inner
        // side gets 8dp, and the gap is 16dp, the same as the outer margins.
        val deliveryPadding = defaultPadding / 2
        val pickupPadding = deliveryPadding
        // Weights 2 and 3 split the row width 40/60, with each slot including its own padding. On
        // a 360dp row, delivery's slot is 144dp and pick-up's is 216dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The disabled colors repeat the enabled ones, so the look does not change between
            // states. Delivery uses largePadding on all four sides inside the button.
            Button(
                modifier = Modifier
                    .weight(2f)
                    .padding(defaultPadding, defaultPadding, deliveryPadding, defaultPadding),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(buttonSettings.deliveryColorRes),
                    contentColor = Color.White,
                    disabledContainerColor = colorResource(buttonSettings.deliveryColorRes),
                    disabledContentColor = Color.White
                ),
                contentPadding = PaddingValues(largePadding),
                elevation = ButtonDefaults.buttonElevation(),
                shape = RoundedCornerShape(6.dp),
                onClick = onDeliveryClicked
            ) {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // When the flag is off, no icon is composed at all and the label starts at
                        // the row's left edge. When it is on, the icon's end padding separates it
                        // from the label.
                        if (buttonSettings.showIconsOnButtons) {
                            Image(
                                modifier = Modifier.padding(0.dp, 0.dp, defaultPadding, 0.dp),
                                painter = painterResource(buttonSettings.deliveryIconRes),
                                contentDescription = null
                            )
                        }
                        Text(
                            text = stringResource(buttonSettings.deliveryStringRes),
                            textAlign = TextAlign.Center,
                        )
                    }
                    // The optional description sits in the same Column, below the icon-and-label
                    // row.
                    if (buttonSettings.showDescriptionTexts) {
                        Text(
                            text = stringResource(buttonSettings.deliveryDetailedStringRes),
                        )
                    }
                }
            }

            // Pick-up narrows its horizontal content padding to smallPadding while keeping the
            // same vertical largePadding as delivery, which leaves its label more horizontal room.
            Button(
                modifier = Modifier
                    .weight(3f)
                    .padding(pickupPadding, defaultPadding, defaultPadding, defaultPadding),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(buttonSettings.pickupColorRes),
                    contentColor = Color.White,
                    disabledContainerColor = colorResource(buttonSettings.pickupColorRes),
                    disabledContentColor = Color.White
                ),
                contentPadding = PaddingValues(
                    smallPadding,
                    largePadding,
                    smallPadding,
                    largePadding
                ),
                elevation = ButtonDefaults.buttonElevation(),
                shape = RoundedCornerShape(6.dp),
                onClick = onPickUpClicked
            ) {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The optional icon follows the same layout as the delivery button, using
                        // the pick-up icon resource.
                        if (buttonSettings.showIconsOnButtons) {
                            Image(
                                modifier = Modifier.padding(0.dp, 0.dp, defaultPadding, 0.dp),
                                painter = painterResource(buttonSettings.pickupIconRes),
                                contentDescription = null
                            )
                        }
                        Text(
                            text = stringResource(buttonSettings.pickupStringRes),
                            textAlign = TextAlign.Center
                        )
                    }
                    // The pick-up description follows the same rule as the delivery one and
                    // appears only when showDescriptionTexts is set.
                    if (buttonSettings.showDescriptionTexts) {
                        Text(
                            text = stringResource(buttonSettings.pickupDetailedStringRes)
                        )
                    }
                }
            }
        }
    }
}
