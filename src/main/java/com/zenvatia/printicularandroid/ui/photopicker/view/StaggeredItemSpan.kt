/*
 * Wraps a per-photo span function as an index-based staggered-grid span callback, looking each
 * index up in items.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

import com.zenvatia.photokit.models.Photo

private class StaggeredItemSpan(private val span: (Photo) -> StaggeredGridItemSpan, private val items: List<Photo>) : (Int) -> StaggeredGridItemSpan
{
  override fun invoke(index: Int): StaggeredGridItemSpan = span(items[index])
}
