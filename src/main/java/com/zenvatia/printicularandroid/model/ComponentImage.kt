/*
 * Represents one component image as a serializable Uploadable. Whether it is local or remote comes
 * from fileLocation: a network URL means remote, and anything else is local. setRemoteFileLocation
 * builds an S3 URL from a key made of the device ID, an MD5 of the file, the file length and the
 * extension. As a side effect it stores that MD5 in fileNameChecksum.
 */
package com.zenvatia.printicularandroid.model

import android.webkit.URLUtil
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.core.models.Uploadable
import com.galvaren.printicularsdk.utils.Md5Utils
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import java.io.File
import java.io.Serializable
import java.util.UUID
import org.apache.commons.io.FilenameUtils

data class ComponentImage(

    override val fileLocation: String,
    var remoteFileLocation: String? = null,
    private val type: ComponentImageType,
    override var checksum: String? = null,
    override val mimeType: String

) : Uploadable, Serializable {

    override var isUploaded: Boolean = false

    override var sortOrder: Int = 0

    /**
     * A new random UUID is made for each instance. It is not a constructor parameter, so
     * data-class equals ignores it and copy() gets a fresh one.
     */
    override val id: String = UUID.randomUUID().toString()

    override var pixelWidth: Int = 0

    override var pixelHeight: Int = 0

    override val sourceType: SourceTypeEnum = SourceTypeEnum.COMPONENT_IMAGE

    override var fileNameChecksum: String? = null

    var originalSourceType: SourceTypeEnum = SourceTypeEnum.COMPONENT_IMAGE

    var filter: FilterType? = null

    override val isLocalImage: Boolean get() = !isRemoteImage

    override val isRemoteImage: Boolean get() = URLUtil.isNetworkUrl(fileLocation)

    fun setRemoteFileLocation(s3BucketLocation: String, deviceId: String) {
        this.remoteFileLocation = "https://$s3BucketLocation.s3.us-east-1.amazonaws.com/${getFileKey(deviceId)}"
    }

    /**
     * For example, device "d1", checksum "abc" and a 2048-byte photo.jpg give the key
     * "d1/abc-2048.jpg".
     */
    private fun getFileKey(deviceId: String): String {
        val file = File(fileLocation)
        fileNameChecksum = Md5Utils().generateMd5UrlSafe(file)
        return "$deviceId/$fileNameChecksum-${file.length()}.${FilenameUtils.getExtension(file.absolutePath)}"
    }

    /**
     * True only for a local path that names an existing file, not a directory, holding at least
     * one byte. A remote URL always gives false.
     */
    override fun isLocalFileReady(): Boolean {
        if (isLocalImage) {
            if (!File(fileLocation).isDirectory()) {
                val file = File(fileLocation)
                if (file.exists() && file.length() > 0)
                    return true
            }
        }
        return false
    }

    /**
     * The Long length is converted to Int, and a missing file reads as 0.
     */
    val fileLength: Int get() {
        return File(fileLocation).length().toInt()
    }

}
