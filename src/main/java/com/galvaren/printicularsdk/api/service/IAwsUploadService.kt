/*
 * Contract for sending a file straight to S3 via its accelerated endpoint, returning the raw HTTP
 * response.
 */
package com.galvaren.printicularsdk.api.service

import com.galvaren.printicularsdk.api.CronetResponse
import com.galvaren.printicularsdk.model.jsonapi.Image
import java.io.File

interface IAwsUploadService {
    /**
     * Every argument is nullable, and the nullable return type leaves room for an implementation
     * to return no response at all.
     */
    suspend fun uploadToAwsUsingAccelerate(
        bucketName: String?,
        key: String?,
        contentType: String?,
        checksum: String?,
        name: String?,
        filename: String?,
        filePartName: String?,
        fileContentType: String?,
        file: File?
    ): CronetResponse<Image>?
}
