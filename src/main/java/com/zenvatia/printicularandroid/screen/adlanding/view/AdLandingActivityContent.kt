/*
 * Renders the ad landing screen from the observed UI state. It shows a centered spinner while
 * loading, nothing when both product lists are empty, and otherwise a Scaffold with the top bar
 * and product content. Two effects run alongside: one passes the state and activity to
 * adLandingUiStateEffect, and the other passes the remembered scope and list state to
 * launchScrollToTop. The same listState goes to AdLandingContent.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.adlanding.model.AdLandingUIState

internal class AdLandingActivityContent(
    private val uiState: State<AdLandingUIState>,
    private val activity: AdLandingActivity
) {

    @Composable
    operator fun invoke() {
        val defaultPadding = dimensionResource(id = R.dimen.default_padding)
        val accentColor = colorResource(id = R.color.colorAccent)
        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()

        // Keyed on isLoading, so the effect restarts only when loading flips, such as from true to
        // false once data arrives, and not on other state changes.
        LaunchedEffect(key1 = uiState.value.isLoading) {
            adLandingUiStateEffect(uiState, activity)
        }

        // Pickup orders use pickupProducts and all other orders use deliveryProducts; this one
        // value both keys the effect below and feeds the list.
        val products = if (uiState.value.isPickupOrder) {
            uiState.value.pickupProducts
        } else {
            uiState.value.deliveryProducts
        }

        // Re-run whenever the displayed product list changes
        LaunchedEffect(key1 = products) {
            launchScrollToTop(scope, listState)
        }

        // Both effects are declared above this early return, so they stay active while the spinner
        // shows.
        if (uiState.value.isLoading) {
            Box(modifier = Modifier.fillMaxSize()) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = accentColor
                )
            }
            return
        }

        // The screen is blank only when both lists are empty; if only the displayed list is empty,
        // the Scaffold still renders.
        if (uiState.value.deliveryProducts.isEmpty() &&
            uiState.value.pickupProducts.isEmpty()
        ) {
            return
        }

        Scaffold(
            topBar = { TopBarContent(activity) },
            content = { innerPadding ->
                AdLandingContent(
                    defaultPadding,
                    listState,
                    uiState,
                    activity,
                    products
                ).invoke(innerPadding)
            }
        )
    }
}
