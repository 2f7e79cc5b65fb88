package com.zenvatia.printicularandroid.ui.photopicker.view

import com.zenvatia.photokit.models.Photo

private class StaggeredNoContentType(private val items: List<Photo>) : (Int) -> Nothing?
{
  /**
   * Indexing first means an out-of-range index still throws, even though the result is always
   * null.
   */
  override fun invoke(index: Int): Nothing?
  {
    // The item is still looked up, but no content type is given for it
    items[index]

    return null
  }
}
