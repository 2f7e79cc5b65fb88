/*
 * Renders the bottom call-to-action button of the product promo screen and starts template editing
 * when it is tapped. Once the UI state has finished loading and has a product, it finds the print
 * service for that product in the selected region of the shared app-wide order and passes whether
 * that service delivers to ButtonInflater, which supplies the button's colours, label and optional
 * logo. On click, the view model assigns the product to an order item, and the returned index is
 * used to find the matching line item before EditTemplateActivity is opened.
 */
package com.zenvatia.printicularandroid.screen.productpromo.view

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.unit.dp
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.edittemplates.view.EditTemplateActivity
import com.zenvatia.printicularandroid.screen.productpromo.model.ProductPromoUiState
import com.zenvatia.printicularandroid.screen.productpromo.viewmodel.ProductPromoViewModel
import com.zenvatia.printicularandroid.ui.ButtonInflater

@Composable
fun BottomBar(viewModel: ProductPromoViewModel, uiState: ProductPromoUiState) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.safeDrawingPadding()
    ) {
        // While loading, or when no product is set, nothing is drawn, but the empty Row still
        // takes up the safe-drawing insets.
        if (!uiState.isLoading && uiState.product != null) {
            // The order is shared application state, so the region and its print services come
            // from there and not from uiState.
            val printicularOrder = PrinticularApplication.getPrinticularOrder()
            val product = uiState.product
            // Ids are compared as strings, so the numeric printServiceId is formatted for the
            // match; the result is null if the region has no service list or none matches.
            val printService =
                printicularOrder.selectedRegion.clientRegionPrintServices?.find { clientRegionPrintService ->
                    clientRegionPrintService.printService?.id == "${product.printServiceId}"
                }?.printService
            // The context is read here, during composition, because the onClick lambda below is
            // not composable and cannot read LocalContext itself.
            val context = LocalContext.current
            // A null printService makes the delivery flag false, so an unmatched product gets the
            // non-delivery settings.
            val button = ButtonInflater.getDefaultButtonSettings(
                LocalContext.current,
                printicularOrder,
                printService?.fulfillmentType == FulfillmentType.DELIVERY,
                uiState.product.printServiceId
            )
            val defaultPadding = dimensionResource(id = R.dimen.default_padding)
            val largePadding = dimensionResource(id = R.dimen.large_padding)

            // The disabled colours repeat the enabled ones, so the button would look the same if
            // it were ever disabled.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = defaultPadding,
                        top = defaultPadding,
                        end = defaultPadding,
                        bottom = defaultPadding
                    ),
                elevation = ButtonDefaults.buttonElevation(),
                contentPadding = PaddingValues(largePadding),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(button.colorRes),
                    contentColor = Color.White,
                    disabledContainerColor = colorResource(button.colorRes),
                    disabledContentColor = Color.White
                ),
                onClick = {
                    val index: Int = viewModel.assignLineItem()
                    val selectedProduct = uiState.product
                    if (index >= 0) {
                        // The order is fetched again inside the click handler, so the lookup sees
                        // the order as it stands after assignLineItem has run.
                        val v2OrderItem = PrinticularApplication.getPrinticularOrder().v2OrderItems[index]
                        // The line item is matched by equality with the selected product, and its
                        // position in lineItems becomes the second index passed to the editor.
                        val currentLineItem = v2OrderItem.lineItems.find { lineItem ->
                            lineItem.product == selectedProduct
                        }
                        // If no line item holds the product, the click does nothing and gives no
                        // feedback.
                        if (currentLineItem != null) {
                            val intent = EditTemplateActivity.getIntent(
                                context,
                                index,
                                v2OrderItem.lineItems.indexOf(currentLineItem),
                                selectedProduct.categoryId.toString(),
                                selectedProduct.id.toString(),
                                null
                            )
                            // With CLEAR_TOP, an EditTemplateActivity already in the task is
                            // brought forward and the activities above it are removed, so no
                            // second editor is stacked on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            context.startActivity(intent)
                        }
                    }
                }
            ) {

                // A logoRes of 0 means there is no logo, because 0 is never a valid Android
                // resource id. The styled layout with text, logo and chevron is used only when a
                // logo exists.
                if (button.logoRes != 0) {
                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The text-and-logo row is centred inside the full-width Box, while the
                        // chevron below is pinned to the end edge of the same Box.
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.align(Alignment.Center)
                        ) {

                            Text(
                                text = stringResource(button.stringRes),
                                color = colorResource(button.textColorRes),
                                textAlign = TextAlign.Center,
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.bodyLarge
                            )

                            if (button.logoRes != 0) {
                                Icon(
                                    painterResource(button.logoRes), null,
                                    modifier = Modifier.padding(start = defaultPadding)
                                )
                            }
                        }

                        // The chevron uses the same tint as the label text, so both follow the
                        // colour set by ButtonInflater.
                        Icon(
                            painterResource(R.drawable.ic_chevron_right_white),
                            null,
                            modifier = Modifier.align(Alignment.CenterEnd),
                            tint = colorResource(button.textColorRes)
                        )
                    }
                } else {
                    // Without a logo, the label is always the fixed add-to-cart string, and the
                    // button's other string and text-colour settings are not used.
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Color.Unspecified lets the Text take its colour from the style and then
                        // from the button's content colour, which is white.
                        Text(
                            text = stringResource(id = R.string.btn_add_to_cart),
                            color = Color.Unspecified,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
        }

    }
}
