package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.ui.photopicker.view.dragselector.CustomDragSelectState
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

/**
 * Draws one photo cell of the non-staggered grid, reading its selection state from the view model.
 */
private class NonStaggeredPhotoGridItemContent(
    private val items: List<Photo>,
    private val dragSelectState: CustomDragSelectState,
    private val onClick: (Photo) -> Unit,
    private val viewModel: PhotoDataSourceViewModel) : @Composable LazyGridItemScope.(Int) -> Unit
{
  @Composable
  override fun invoke(lazyItem: LazyGridItemScope, itemIndex: Int)
  {
    val photo = items[itemIndex]

    // Keyed to the photo, so the derived state is rebuilt when a different photo lands in this
    // slot. It recomposes only when membership of that photo
    // flips, not on every selection change.
    val isPhotoSelected by remember(photo) { derivedStateOf { photo in viewModel.selectedPhotos } }

    NonStaggeredPhotoGridItem(photo, isPhotoSelected, dragSelectState, { p -> onClick(p) })
  }
}
