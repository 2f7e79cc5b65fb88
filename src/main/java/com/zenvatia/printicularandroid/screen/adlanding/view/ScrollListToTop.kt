/*
 * Jumps the list to its first item without animation.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollListToTop(
    listState: LazyListState
) {
    listState.scrollToItem(0)
}
