/*
 * Wraps a local SVG file as a primary image and builds its remote S3 location from the file's
 * content. setRemoteFileLocation hashes the file to make the key, which also fills checksum, so
 * checksum stays null until that call.
 */
package com.zenvatia.printicularandroid.model

import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.printicularsdk.utils.Md5Utils
import org.apache.commons.io.FilenameUtils
import java.io.File

data class SvgFileHolder (val svgFileLocation: String, private var remoteFileLocation: String? = null) : PrimaryImage(
    svgFileLocation
) {

    override val sourceType: SourceTypeEnum
        get() = SourceTypeEnum.SVG

    override var checksum: String? = null

    override val mimeType: String
        get() = "image/svg+xml"

    fun setRemoteFileLocation(s3BucketLocation: String) {
        // The key is appended to the bucket's S3 transfer-acceleration host, and the file is read
        // in full on each call.
        remoteFileLocation = "https://$s3BucketLocation.s3-accelerate.amazonaws.com/${getFileKey()}"
    }

    /**
     * The file key used for S3 storage.
     *
     * @return The file name built from the checksum, the file length and the extension.
     */
    private fun getFileKey(): String? {
        val svgFile = File(svgFileLocation)
        // This also stores the MD5 in checksum. Example key: checksum abc, 2048 bytes and an svg
        // extension give abc-2048.svg.
        checksum = Md5Utils().generateMd5(svgFile)

        return "${checksum}-${svgFile.length()}.${FilenameUtils.getExtension(svgFile.absolutePath)}"
    }

    override fun isLocalFileReady(): Boolean
        = isLocalImage && File(svgFileLocation).let { !it.isDirectory && it.exists() && it.length() > 0 }
}
