/*
 * Describes one photo source: its type, backing source, load state and, optionally, a chosen
 * album, album list and photos. Because equals is identity-based, a copy() with identical fields
 * is not equal to its original.
 */
package com.zenvatia.printicularandroid.ui.photopicker.model

import com.zenvatia.photokit.models.Album
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.source.v2source.ISource
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType

data class PhotoDataSource(
    val sourceType: EnumSourceType,
    val source: ISource,
    val state: DataSourceState,
    val selectedAlbum: Album? = null,
    val albumList: List<Album>? = null,
    val photos: List<Photo>? = null
) {
    override fun hashCode(): Int {
        var result = (sourceType.hashCode() * 31 + source.hashCode()) * 31 + state.hashCode()
        if (selectedAlbum != null) {
            result = result * 31 + selectedAlbum.hashCode()
        }
        val withAlbums = if (albumList != null) result * 31 + albumList.hashCode() else result
        // Non-null photos replace the whole hash: a photos hash of 2 yields 62, and every other
        // field is ignored.
        return if (photos != null) photos.hashCode() * 31 else withAlbums
    }

    // Instances are compared by identity, not by their contents.
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }
}
