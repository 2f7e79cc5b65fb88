package com.zenvatia.printicularandroid.ui.photopicker.view.dragselector

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

/**
 * The grid positions a drag selection started at ([initial]) and is over now ([current]).
 */
data class CustomDragState(
    val initial: Int,
    val current: Int
)

/**
 * Selection state of a photo grid with tap and drag selection. The selection itself is the view
 * model's ([selectedItems]); every change goes through [onPhotoToggled] (photo, now selected).
 * While a drag is under way it holds the drag's [CustomDragState] and the speed the grid
 * scrolls at when the pointer nears its top or bottom edge.
 */
class CustomDragSelectState(
    val gridState: LazyGridState,
    private val selectedItems: PhotoDataSourceViewModel,
    onPhotoToggled: ((Photo, Boolean) -> Unit)?
) {
    /**
     * Only code in this module can swap the callback.
     */
    var onPhotoToggled: ((Photo, Boolean) -> Unit)? = onPhotoToggled
        internal set

    /** Pixels the grid scrolls per step while dragging near an edge; 0 when not. */
    val autoScrollSpeed: MutableState<Float> = mutableStateOf(0f)

    /**
     * Backed by Compose state, so readers recompose when a drag starts, moves or ends.
     */
    private var dragState: CustomDragState? by mutableStateOf(null)

    private var inSelectionMode: Boolean by mutableStateOf(false)

    /** The selected photos. */
    val selected: List<Photo>
        get() = selectedItems.selectedPhotos

    /**
     * Checked against the view model's current list, compared by equality.
     */
    fun isSelected(photo: Photo): Boolean = selected.contains(photo)

    /**
     * The selection is not changed here; only the callback acts. With a null callback nothing
     * happens.
     */
    fun addSelected(photo: Photo) {
        onPhotoToggled?.invoke(photo, true)
    }

    fun removeSelected(photo: Photo) {
        onPhotoToggled?.invoke(photo, false)
    }

    fun enableSelectionMode() {
        if (!inSelectionMode) inSelectionMode = true
    }

    /**
     * Starts a drag on [photo] at grid position [index]: an unselected photo becomes selected
     * (the drag adds), a selected one unselected (the drag removes).
     */
    fun startDrag(photo: Photo, index: Int) {
        dragState = CustomDragState(initial = index, current = index)
        // The drag is recorded before the first photo is toggled.
        if (isSelected(photo)) removeSelected(photo) else addSelected(photo)
    }

    /** The drag is now over grid position [current]. */
    fun updateDrag(current: Int) {
        // Ignored when no drag is under way.
        dragState = dragState?.copy(current = current)
    }

    fun stopDrag() {
        dragState = null
        // Ending a drag always stops any auto-scroll.
        autoScrollSpeed.value = 0f
    }

    /** Runs [block] with the drag under way, if any. */
    fun whenDragging(block: CustomDragSelectState.(dragState: CustomDragState) -> Unit) {
        dragState?.let { this.block(it) }
    }
}

/**
 * A [CustomDragSelectState] kept across recompositions, for the selection of [selectedItems].
 */
@Composable
fun rememberDragSelectState(
    selectedItems: PhotoDataSourceViewModel,
    gridState: LazyGridState = rememberLazyGridState(),
    onPhotoToggled: (Photo, Boolean) -> Unit
): CustomDragSelectState {
    // The state keeps calling the latest onPhotoToggled. It is rebuilt only when gridState or
    // selectedItems change, not when the lambda does.
    val currentOnPhotoToggled by rememberUpdatedState(onPhotoToggled)
    return remember(gridState, selectedItems) {
        CustomDragSelectState(gridState, selectedItems) { photo, isSelected ->
            currentOnPhotoToggled(photo, isSelected)
        }
    }
}
