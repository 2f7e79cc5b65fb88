/*
 * Turns a per-photo key function into an index-based key lookup over a fixed list.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import com.zenvatia.photokit.models.Photo

private class NonStaggeredItemKey(private val key: (Photo) -> Any, private val items: List<Photo>) : (Int) -> Any
{
  override fun invoke(index: Int): Any = key(items[index])
}
