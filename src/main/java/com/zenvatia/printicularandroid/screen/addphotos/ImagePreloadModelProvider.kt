/*
 * Supplies Glide's list preloader with the photo at each adapter position and with a matching
 * thumbnail request. The request size comes from ImagePreloadSizeProvider, so preloaded images fit
 * the fixed preload size.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R

class ImagePreloadModelProvider(
        var imageUrls: List<Photo>,
        val context: Context,
        val useStaggeredGrid: Boolean
): ListPreloader.PreloadModelProvider<Photo> {

    override fun getPreloadItems(position: Int): MutableList<Photo> {
        // A position outside the list, such as 5 with three photos, yields an empty list, so
        // nothing is preloaded.
        return if(position in imageUrls.indices){
            mutableListOf(imageUrls[position])
        } else{
            mutableListOf()
        }
    }

    override fun getPreloadRequestBuilder(item: Photo): RequestBuilder<*> {
        return GlideApp.with(context)
            .load(item.thumbnailUri)
            .placeholder(R.drawable.img_placeholder)
            .encodeFormat(Bitmap.CompressFormat.JPEG)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .useUnlimitedSourceGeneratorsPool(true)
            .encodeQuality(80)
            .priority(Priority.IMMEDIATE)
            .override(ImagePreloadSizeProvider.SIZE, ImagePreloadSizeProvider.SIZE)
            .run{
                // Staggered cells keep each photo's aspect ratio, while the uniform grid fills
                // square cells by cropping.
                if(useStaggeredGrid){
                    centerInside()
                } else{
                    centerCrop()
                }
            }
    }
}
