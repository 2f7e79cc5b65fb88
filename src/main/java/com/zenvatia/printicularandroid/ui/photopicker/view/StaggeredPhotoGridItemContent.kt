/*
 * Renders one staggered-grid cell from paged data, fetching the photo at the index through the
 * paging items.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

private class StaggeredPhotoGridItemContent(
    private val pagerState: LazyPagingItems<Photo>,
    private val viewModel: PhotoDataSourceViewModel) : @Composable LazyStaggeredGridItemScope.(Int) -> Unit
{
  @Composable
  override fun invoke(lazyItem: LazyStaggeredGridItemScope, itemIndex: Int)
  {
    // Indexing the paging items can trigger loading of more pages and may yield null for a
    // placeholder.
    val photo = pagerState[itemIndex]

    StaggeredPhotoGridItem(photo, viewModel) { _ -> }
  }
}
