/*
 * Renders one staggered-grid cell by looking up the photo at the given index in a fixed list and
 * drawing it with the view model.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

private class StaggeredItemContent(
    private val items: List<Photo>,
    private val viewModel: PhotoDataSourceViewModel) : @Composable LazyStaggeredGridItemScope.(Int) -> Unit
{
  @Composable
  override fun invoke(lazyItem: LazyStaggeredGridItemScope, itemIndex: Int)
  {
    // Items is a plain list, so the index must be within its bounds or this lookup throws.
    val photo = items[itemIndex]

    StaggeredPhotoGridItem(photo, viewModel) { _ -> }
  }
}
