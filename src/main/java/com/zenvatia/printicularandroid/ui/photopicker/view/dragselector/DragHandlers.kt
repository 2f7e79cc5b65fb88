/*
 * Turns drag gestures on a photo grid into selection changes, with auto-scroll near the edges and
 * optional haptics. dragHandler connects a pointer detector to the shared CustomDragSelectState. A
 * drag start records the touched photo and whether the drag adds or removes. Each move recomputes
 * the selection through getSelectedPhotos and reports only the photos whose membership changed,
 * and drag end or cancel stops the drag. Moves also set the auto-scroll speed, which a separate
 * effect turns into repeated scrolling, and grid item indices are used directly as indices into
 * the photo list.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view.dragselector

import android.util.Log
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.toIntRect
import com.zenvatia.photokit.models.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

fun Modifier.dragHandler(
    photos: List<Photo>,
    state: CustomDragSelectState,
    enableAutoScroll: Boolean = true,
    autoScrollThreshold: Float? = null,
    enableHaptics: Boolean = true,
    hapticFeedback: HapticFeedback? = null,
): Modifier = this.composed {
    val threshold = autoScrollThreshold ?: GridDragSelectDefaults.autoScrollThreshold
    if (enableAutoScroll) {
        // Keyed on the speed, so each change cancels the running loop and starts a new one, and a
        // speed of zero leaves no loop running.
        LaunchedEffect(state.autoScrollSpeed.value, block = remember<suspend CoroutineScope.() -> Unit>(state) {
            {
                if (state.autoScrollSpeed.value != 0f) {
                    while (isActive) {
                        // Scrolls by the current speed in pixels every 10 ms, so a speed of 50
                        // moves about 50 px per tick.
                        state.gridState.scrollBy(state.autoScrollSpeed.value)
                        delay(10)
                    }
                }
            }
        })
    }

    // A passed feedback wins over the default, and disabling haptics yields null, so every later
    // call is skipped.
    val haptic: HapticFeedback? = if (enableHaptics) hapticFeedback
        ?: GridDragSelectDefaults.hapticsFeedback else null
    // Set at drag start: true when the first touched photo was unselected, so the drag adds, and
    // false when it was selected, so the drag removes.
    var initialAddMode = true
    // Holds the previous move's result, which each new result is compared against to find the
    // photos that flipped.
    var lastSelectedPhotos: List<Photo> = emptyList()
    // pointerInput is keyed on Unit and never restarts, so the gesture code reads the latest photo
    // list through this holder.
    val currentPhotos = rememberUpdatedState(photos)
    pointerInput(Unit) {
        detectDragGestures(
                onDragStart = { offset ->
                    val index = state.gridState.itemIndexAtPosition(offset)
                    if (index != null) {
                        // A touch in a gap or on an index beyond the list starts no drag.
                        currentPhotos.value.getOrNull(index)?.let {
                            initialAddMode = !state.selected.contains(it)
                            haptic?.performHapticFeedback(HapticFeedbackType.LongPress)
                            state.startDrag(it, index)
                        }
                    }
                },
                onDragEnd = { state.stopDrag() },
                onDragCancel = { state.stopDrag() },
        ) { change, _ ->
            state.whenDragging { dragState ->
                autoScrollSpeed.value = calculateScrollSpeed(
                    state = gridState,
                    change = change,
                    scrollThreshold = threshold,
                )
                // A null position, with the pointer between items and not past the last one, skips
                // the selection update for this move, although the scroll speed is already set.
                gridState.getPhotoPosition(change.position)?.let { hoveredItemPos ->
                    val newItems = getSelectedPhotos(
                        photos = currentPhotos.value,
                        initialAddMode = initialAddMode,
                        hoveredItemPos = hoveredItemPos,
                        dragState = dragState,
                        isSelected = this::isSelected,
                    )
                    Log.d("Morgan", "newSelection: ${newItems.size} " +
                            "selected: ${state.selected.size}")
                    // Keeps photos found in exactly one list: last [A, B] and new [B, C] give A,
                    // reported false, and C, reported true, assuming no id repeats within one
                    // list.
                    val toggledPhotos = (newItems + lastSelectedPhotos)
                        .groupBy { it.id }
                        .filter { it.value.size == 1 }
                        .flatMap { it.value }
                    Log.d("Morgan", "diff: ${toggledPhotos.size}")

                    toggledPhotos.forEach {
                        onPhotoToggled?.invoke(it, newItems.contains(it))
                    }
                    lastSelectedPhotos = newItems
                    updateDrag(hoveredItemPos)
                }
            }
        }
    }
}

/**
 * Returns a per-tick speed in pixels that grows as the pointer nears an edge. With threshold 100
 * and height 1000, y 950 gives 50 and y 30 gives -70, and the bottom check wins when both zones
 * overlap.
 */
private fun calculateScrollSpeed(
    state: LazyGridState,
    change: PointerInputChange,
    scrollThreshold: Float,
): Float {
    val y = change.position.y
    val viewportSize = state.layoutInfo.viewportSize.height
    val distFromBottom = viewportSize - y
    return if (distFromBottom < scrollThreshold) {
        // Scroll down
        scrollThreshold - distFromBottom
    } else if (y < scrollThreshold) {
        // Scroll up
        -(scrollThreshold - y)
    } else {
        0f
    }
}

/**
 * Shifts the hit point into each visible item's local coordinates by subtracting its offset, then
 * tests it against the item's size.
 */
private fun LazyGridState.itemIndexAtPosition(hitPoint: Offset): Int? =
        layoutInfo.visibleItemsInfo
                .firstOrNull { item -> item.size.toIntRect().contains(hitPoint.round() - item.offset) }
                ?.index

/**
 * Below the last item, drags snap to the last index so the selection can reach the end.
 */
private fun LazyGridState.getPhotoPosition(hitPoint: Offset): Int? =
        itemIndexAtPosition(hitPoint)
                ?: if (isPastLastPhoto(hitPoint)) layoutInfo.totalItemsCount - 1 else null

private fun LazyGridState.isPastLastPhoto(hitPoint: Offset): Boolean {
    val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()?.takeIf {
        it.index == layoutInfo.totalItemsCount - 1
    }
    // True only when the last item is laid out and the pointer is below its top edge.
    return lastItem != null && hitPoint.y > lastItem.offset.y
}

/**
 * Calculates the items to be selected
 */
private fun getSelectedPhotos(
    photos: List<Photo>,
    initialAddMode: Boolean,
    hoveredItemPos: Int,
    dragState: CustomDragState,
    isSelected: (Photo) -> Boolean,
): List<Photo> {
    // start is where the drag began and end is the position from the previous move.
    val (start, end) = dragState.initial to dragState.current
    return photos.filterIndexed { index, it ->
        val selectedInDrag =
                (start <= index && index <= hoveredItemPos) || (start >= index && index >= hoveredItemPos)
        // Selected photos inside the previous range are ignored here, so they stay only if the new
        // range covers them.
        val selected = isSelected(it) && !((start <= index && index <= end) || (start >= index && index >= end))
        // With start 5 and hover 2, indices 2 to 5 are in the drag; add mode unions them with the
        // kept selections, and remove mode subtracts them.
        if (initialAddMode) (selectedInDrag || selected) else (selected && !selectedInDrag)
    }
}
