/*
 * Describes a photo that is either on the device or at an http or https address, and exposes it
 * through Uploadable. Only imageUri decides which kind it is: URLUtil.isNetworkUrl marks it as a
 * network photo, and anything else counts as local. isLocalFileReady and fileLocation both find a
 * file path, from uri for a local photo or from localFileUriString for a network one. fileLocation
 * falls back to the URI string when no readable file is there. Equality and hashing use id alone.
 */
package com.galvaren.core.models

import android.net.Uri
import android.webkit.URLUtil
import java.io.File
import java.io.Serializable
import kotlin.math.max
import kotlin.math.min

open class BasePhoto(
        override val id: String,
        private val imageUri: String,
        private val thumbnailUriString: String,
        val sourceTypeEnum: SourceTypeEnum,
        var name: String?,
        override var checksum: String?,
        var date: String?,
        var width: Int = 0,
        var height: Int = 0,
        var localFileUriString: String?,
        var previewUrlString: String?,
        var expirationTimestamp: Long?,
        mimeType: String?,
) : Serializable, Uploadable {
    override var fileNameChecksum: String? = null
    override var isUploaded = false
    override var sortOrder = -1

    /**
     * Passes only for a regular, readable file of nonzero length. A network photo with a blank
     * localFileUriString yields false, and so does an empty path.
     */
    override fun isLocalFileReady(): Boolean {
        val file = if (isLocalPhoto) {
            File(uri.path ?: "")
        } else if (isNetworkPhoto) {
            if (localFileUriString.isNullOrBlank().not()) {
                File(Uri.parse(localFileUriString).path.orEmpty())
            } else null
        } else null

        return file?.run {
            !isDirectory && exists() && canRead() && length() > 0L
        } ?: false
    }

    /**
     * Two photos with the same id are equal whatever their other fields hold, and hashCode below
     * uses only id to match.
     */
    override fun equals(other: Any?): Boolean {
        return other is BasePhoto && other.id == this.id
    }

    override val isLocalImage get() = isLocalPhoto
    override val isRemoteImage get() = isNetworkPhoto

    override var pixelWidth: Int
        get() = width
        set(value) {
            width = value
        }
    override var pixelHeight: Int
        get() = height
        set(value) {
            height = value
        }
    override val sourceType get() = sourceTypeEnum
    override val fileLocation
        get() = if (isLocalFileReady()) {
            if (isLocalPhoto) uri.path ?: "" else Uri.parse(localFileUriString ?: "").path ?: ""
        } else {
            uri.toString()
        }

    override val mimeType: String = mimeType.orEmpty()

    val isLocalPhoto: Boolean
        get() = !isNetworkPhoto

    open val originalPhotoUrl: String?
        get() = imageUri

    val isNetworkPhoto: Boolean
        get() = URLUtil.isNetworkUrl(imageUri)

    val uri: Uri
        get() {
            if (imageUri.isEmpty()) {
                return Uri.EMPTY
            }

            return Uri.parse(imageUri)
        }

    open val thumbnailUri: Uri get() {
        if (thumbnailUriString.isEmpty()) {
            return Uri.EMPTY
        }

        return Uri.parse(thumbnailUriString)
    }

    // An expiration timestamp of 0 means the photo never expires
    val isValid: Boolean
        get() = (expirationTimestamp ?: -1L) == 0L || System.currentTimeMillis() < (expirationTimestamp ?: Long.MAX_VALUE)

    /**
     * Short side over long side, so orientation does not matter: 3000x4000 and 4000x3000 both give
     * 3000/4000 = 0.75.
     */
    val photoRatio: Double
        get() = min(width, height).toDouble() / max(width, height)

    override fun hashCode() = id.hashCode()
}
