package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lets non-suspending callers such as click handlers trigger the scroll.
 */
fun launchScrollToTop(
    scope: CoroutineScope,
    listState: LazyListState
) {
    //runs in a new coroutine of the given scope
    scope.launch {
        scrollListToTop(listState)
    }
}
