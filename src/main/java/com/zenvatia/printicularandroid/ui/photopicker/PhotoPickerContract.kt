/*
 * Declares what a photo picker view model offers its screen: setup with a Context and
 * PrinticularSDK, analytics and selection settings, session creation and login, album and photo
 * loading, and callbacks for selection, retry, tab reselection and request results. Only
 * signatures appear here, so any behaviour, including call order, comes from the implementing
 * class.
 */
package com.zenvatia.printicularandroid.ui.photopicker

import android.content.Context
import com.galvaren.printicularsdk.PrinticularSDK
import com.zenvatia.photokit.models.Album
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.ui.photopicker.model.PhotoDataSource

interface PhotoPickerContract {

    interface PhotoPickerViewModel {

        /**
         * Callers that pass only the context and SDK get enableWallArts set to true.
         */
        fun initialize(
            context: Context,
            sdk: PrinticularSDK,
            enableWallArts: Boolean = true
        )

        fun setTracker(tracker: AnalyticsTracker)

        fun setSelectedPhotos(photos: List<Photo>)

        fun setSelectedDataSource(photoDataSource: PhotoDataSource)

        fun setSelectionLimit(limit: Int? = null)

        fun isSingleSelection(): Boolean

        fun createSession(
            context: Context,
            googlePhotosLoginObserver: GooglePhotosLoginObserver
        )

        fun loadAlbums(context: Context)

        fun loadPhotos(
            context: Context,
            album: Album
        )

        fun login(context: Context)

        fun onAlbumSelected(
            album: Album,
            photoDataSource: PhotoDataSource
        )

        fun onActivityResult(
            requestCode: Int,
            result: IntArray,
            permissions: Array<String>,
            context: Context
        )

        /**
         * isSelected is nullable and defaults to null, so callers may pass just the photo.
         */
        fun onPhotoSelected(
            photo: Photo,
            isSelected: Boolean? = null
        )

        fun onRetrySelected(context: Context)

        fun onTabReSelected(dataSource: PhotoDataSource)
    }
}
