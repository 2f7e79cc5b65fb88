package com.zenvatia.photokit.source.v2source

import androidx.paging.rxjava2.RxPagingSource
import com.zenvatia.photokit.models.Album
import com.zenvatia.photokit.models.Photo

abstract class V2PagedPhotoSource : RxPagingSource<Int, Photo>(), IPhotoSource {
    companion object {
        /**
         * Page size; paging keys are page indexes, so offset = key * 100.
         */
        const val NUMBER_OF_ITEMS_TO_PAGE = 100
    }

    /**
     * Important only call this after paging has executed load.
     */
    abstract fun getLoadedAlbums(): List<Album>
}
