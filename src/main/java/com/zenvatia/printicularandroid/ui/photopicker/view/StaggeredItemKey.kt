/*
 * Resolves a staggered-grid index to its photo and returns that photo's key.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import com.zenvatia.photokit.models.Photo

private class StaggeredItemKey(private val key: (Photo) -> Any, private val items: List<Photo>) : (Int) -> Any
{
  override fun invoke(index: Int): Any = key(items[index])
}
