/*
 * Draws the product promo screen's top app bar, with a title taken from the view model's current
 * UI state and a back arrow button that calls the supplied callback.
 */
package com.zenvatia.printicularandroid.screen.productpromo.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import com.zenvatia.printicularandroid.screen.productpromo.viewmodel.ProductPromoViewModel

/**
 * The opt-in covers the experimental Material3 API used here. Because onBackPressed defaults to a
 * no-op, the arrow does nothing unless a caller passes a handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductPromoScreenTopBar(viewModel: ProductPromoViewModel, onBackPressed: () -> Unit = {}) {
    // This one dimension pads the title on all four sides.
    val doublePadding = dimensionResource(id = com.zenvatia.printicularandroid.R.dimen.double_padding)

    // A null title in the current UI state is shown as an empty string.
    TopAppBar(
        title = {
            Text(
                text =  viewModel.uiState.value.title ?: "",
                modifier = Modifier
                        .padding(doublePadding),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge,
            )
        },
        navigationIcon = {
            IconButton(onClick = { onBackPressed() }) {
                // The icon only draws the arrow. The enclosing IconButton takes the click and
                // forwards it to onBackPressed.
                Icon(Icons.Default.ArrowBack, "")
            }
        }
    )
}
