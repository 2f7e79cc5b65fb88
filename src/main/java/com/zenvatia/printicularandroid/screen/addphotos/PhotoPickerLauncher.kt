/*
 * Hosts the Compose photo picker inside a view-based ComposeView and passes each tapped photo to
 * the caller.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import androidx.compose.ui.platform.ComposeView
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver
import com.zenvatia.printicularandroid.ui.photopicker.view.PhotoPicker
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

class PhotoPickerLauncher{
    fun setPhotoPickerContent(
        googlePhotosLoginObserver: GooglePhotosLoginObserver,
        photoDataSourceViewModel: PhotoDataSourceViewModel,
        photoPickerView: ComposeView,
        onClick: (photo: Photo) -> Unit
    ) {
        // Drops any earlier composition so that calling this again starts the picker with the new
        // arguments.
        photoPickerView.disposeComposition()
        photoPickerView.setContent {
            PhotoPicker(observer = googlePhotosLoginObserver, model = photoDataSourceViewModel, onClick = { onClick(it) })
        }
    }
}
