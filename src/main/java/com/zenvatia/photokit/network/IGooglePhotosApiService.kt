/*
 * Suspending contract for the Google Photos picker flow: create a session, poll it by id, page
 * through its picked media and fetch one media item, each call taking the caller's access token.
 */
package com.zenvatia.photokit.network

import com.zenvatia.photokit.models.googlephotos.MediaItem
import com.zenvatia.photokit.models.googlephotos.PhotoPickerSession
import com.zenvatia.photokit.models.googlephotos.PickerMediaItemListResult

interface IGooglePhotosApiService {

    suspend fun createSession(accessToken: String): PhotoPickerSession

    suspend fun pollSession(accessToken: String, sessionId: String): PhotoPickerSession

    suspend fun getMediaList(accessToken: String, sessionId: String, pageSize: Int, pageToken: String?): PickerMediaItemListResult

    suspend fun getPhoto(mediaId: String, accessToken: String): MediaItem

}
