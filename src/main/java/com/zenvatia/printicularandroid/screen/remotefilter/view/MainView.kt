/*
 * Builds the remote filter screen from the view model's state flow: a scaffold with a title bar, a
 * bottom bar, the main content and, when requested, a confirmation dialog for removing the filter.
 * The bottom bar's remove action only opens that dialog. The caller's removal callback is handed
 * both to the dialog's confirm button and to the content.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier

import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.screen.remotefilter.model.State
import com.zenvatia.printicularandroid.screen.remotefilter.viewmodel.RemoteFilterViewModel

@Composable
fun MainView(
    tracker: AnalyticsTracker,
    viewModel: RemoteFilterViewModel,
    onRemoveFilterClick: () -> Unit,
    onAddToCartClick: () -> Unit,
    onErrorDismissClick: () -> Unit,
    onRetrySelected: () -> Unit
) {
    // Collecting the flow as state recomposes the screen on each new state, and the bottom bar's
    // flag is true only while the state is State.Idle.
    val state by viewModel.state.collectAsState()
    // Dialog visibility is local UI state remembered across recompositions and is not part of the
    // view model's state.
    var showRemoveFilterDialog by remember { mutableStateOf(false) }

    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            TopBar(state.title)
        },
        bottomBar = {
            BottomBar(
                tracker,
                state is State.Idle,
                onAddToCartClick,
                onRemoveFilter = { showRemoveFilterDialog = true }
            )
        }
    ) { paddingValues ->
        Content(
            tracker,
            viewModel,
            paddingValues,
            onErrorDismissClick,
            onRemoveFilterClick,
            onRetrySelected
        )

        // Only the dialog's cancel button sets the flag back to false, so confirming calls the
        // removal callback without hiding the dialog here.
        if (showRemoveFilterDialog)
            RemoveFilterDialog(
                tracker,
                onRemoveFilterClick,
                dismissRequest = { showRemoveFilterDialog = false }
            )
    }
}
