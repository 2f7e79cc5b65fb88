/*
 * Adapts a per-photo content-type function into the index-based form that lazy grid items expect.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import com.zenvatia.photokit.models.Photo

private class NonStaggeredItemContentType(private val contentType: (Photo) -> Any?, private val items: List<Photo>) : (Int) -> Any?
{
  override fun invoke(index: Int): Any? = contentType(items[index])
}
