/*
 * Stand-in for the compose-material3-pullrefresh library (eu.bambooapps.material3.pullrefresh), not the
 * library: written for this project from its callers. It hands the work to Compose Material's own
 * pull-refresh (androidx.compose.material.pullrefresh), drawn in the Material 3 theme's colours.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package eu.bambooapps.material3.pullrefresh

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.material.pullrefresh.PullRefreshIndicator as MaterialPullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState as MaterialPullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh as materialPullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState as rememberMaterialPullRefreshState

/** The state of one pull-to-refresh: whether it is refreshing and how far it has been pulled. */
class PullRefreshState internal constructor(internal val delegate: MaterialPullRefreshState)

/** Remembers the state; [onRefresh] runs when the user pulls past the threshold and lets go. */
@Composable
fun rememberPullRefreshState(refreshing: Boolean, onRefresh: () -> Unit): PullRefreshState {
    val delegate = rememberMaterialPullRefreshState(refreshing, onRefresh)
    return remember(delegate) { PullRefreshState(delegate) }
}

/** Feeds the content's nested scrolling into [state]. */
fun Modifier.pullRefresh(state: PullRefreshState): Modifier = materialPullRefresh(state.delegate)

/** The spinner that follows the pull and turns while [refreshing]. */
@Composable
fun PullRefreshIndicator(refreshing: Boolean, state: PullRefreshState, modifier: Modifier = Modifier) {
    MaterialPullRefreshIndicator(
        refreshing = refreshing,
        state = state.delegate,
        modifier = modifier,
        backgroundColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.primary,
    )
}
