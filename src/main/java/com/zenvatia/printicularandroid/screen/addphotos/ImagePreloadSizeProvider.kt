/*
 * Fixed 200-pixel square preload size shared with the request builder. Each access builds a new
 * provider.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.zenvatia.photokit.models.Photo

class ImagePreloadSizeProvider {
    companion object{
        const val SIZE = 200
        val imagePreloadSize: FixedPreloadSizeProvider<Photo>
            get() = FixedPreloadSizeProvider(SIZE, SIZE)
    }
}
