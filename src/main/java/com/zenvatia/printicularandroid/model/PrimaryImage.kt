/*
 * Base for an uploadable, serializable image backed by a file path or a URL. The path decides
 * whether the image counts as remote or local. A local image reports itself ready only when its
 * file exists, is not a directory and is non-empty. Upload state, checksums, sort order and pixel
 * size start empty or zero and are left for callers to set.
 */
package com.zenvatia.printicularandroid.model

import android.webkit.URLUtil
import com.galvaren.core.models.Uploadable
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import java.io.File
import java.io.Serializable
import java.util.UUID

abstract class PrimaryImage(private val primaryFileLocation: String) : Uploadable, Serializable {
    /**
     * A unique ID to further distinguish instances of the same photo being used for creation.
     */
    override val id: String = UUID.randomUUID().toString()
    override val fileLocation: String
        get() = primaryFileLocation

    override var isUploaded: Boolean = false
    override var fileNameChecksum: String? = null
    override var sortOrder: Int = 0

    var photo: Photo? = null
    var transformId: String? = null

    var filter: FilterType? = null
        public set

    /**
     * Anything that is not an http or https URL counts as local.
     */
    override val isLocalImage: Boolean
        get() = !isRemoteImage

    override val isRemoteImage: Boolean
        get() = URLUtil.isNetworkUrl(fileLocation)

    /**
     * Both stay 0 until a caller sets them.
     */
    override var pixelWidth: Int = 0
    override var pixelHeight: Int = 0

    override fun isLocalFileReady(): Boolean
        = isLocalImage && File(fileLocation).let { !it.isDirectory && it.exists() && it.length() > 0 }
}
