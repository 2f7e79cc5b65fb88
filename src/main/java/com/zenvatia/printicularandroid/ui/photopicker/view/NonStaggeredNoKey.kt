/*
 * Key function that returns null for every photo, so no key is supplied.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import com.zenvatia.photokit.models.Photo

private object NonStaggeredNoKey : (Photo) -> Nothing?
{
  override fun invoke(item: Photo): Nothing? = null
}
