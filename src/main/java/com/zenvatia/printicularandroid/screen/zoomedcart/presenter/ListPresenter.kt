/*
 * Feeds a fixed photo list into zoomed cart view holders and chooses, for each photo, between its
 * designer preview and its thumbnail.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart.presenter

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartContract

class ListPresenter(
    private val photos: List<Photo>,
    private val shouldShowDesignerPrintPreview: Boolean
) : ZoomedCartContract.ListPresenter {

    override fun getPhotos(): List<Photo> = photos

    override fun bindView(holder: ZoomedCartContract.ZoomedCartViewHolder, position: Int) {
        // A position outside the list leaves the holder untouched.
        if (position in 0 until photos.count()) {
            val photo = photos[position]
            // The preview loads only when previews are enabled and the photo reports an API
            // preview; otherwise the thumbnail URI is loaded.
            if (shouldShowDesignerPrintPreview
                && photo.isApiPhotoAndHasPreview()) {
                holder.loadImage(photo.previewUrlString.toString())
            } else {
                holder.loadImage(photo.thumbnailUri.toString())
            }
        }
    }

    override fun getItemCount(): Int = photos.count()
}
