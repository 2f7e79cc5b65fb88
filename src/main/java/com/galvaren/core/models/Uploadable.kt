/*
 * Contract for an uploadable image: identity, source, file location, pixel size, checksums, MIME
 * type, upload flag and sort order.
 */
package com.galvaren.core.models

interface Uploadable {
    val id: String
    val sourceType: SourceTypeEnum
    val isLocalImage: Boolean
    val isRemoteImage: Boolean
    val fileLocation: String
    var fileNameChecksum: String?
    var isUploaded: Boolean
    var sortOrder: Int
    var pixelWidth: Int
    var pixelHeight: Int

    var checksum: String?
    val mimeType: String
    fun isLocalFileReady(): Boolean
}
