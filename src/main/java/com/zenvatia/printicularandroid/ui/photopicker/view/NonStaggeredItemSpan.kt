/*
 * Adapts a per-photo span function to the lazy grid's index-based span callback, passing the span
 * scope through unchanged and resolving the index against items.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.zenvatia.photokit.models.Photo

private class NonStaggeredItemSpan(private val span: (LazyGridItemSpanScope, Photo) -> GridItemSpan, private val items: List<Photo>) : (LazyGridItemSpanScope, Int) -> GridItemSpan
{
  override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
