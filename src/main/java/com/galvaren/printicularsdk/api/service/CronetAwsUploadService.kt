/*
 * Uploads a file to an S3 bucket's transfer-acceleration endpoint as a multipart/form-data POST.
 * uploadToAwsUsingAccelerate gathers the non-null form fields and passes them, with the file, to
 * buildMultipartRequestBody. That method assembles the whole body in memory as bytes. The body is
 * then sent through the inherited executeRequest, with a Content-Type header that carries the same
 * boundary, and the raw status, headers and body come back in a CronetResponse.
 */
package com.galvaren.printicularsdk.api.service

import com.galvaren.printicularsdk.api.CronetResponse
import com.galvaren.printicularsdk.model.jsonapi.Image
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import org.chromium.net.CronetEngine
import org.chromium.net.apihelpers.UploadDataProviders

class CronetAwsUploadService(cronetEngine: CronetEngine, executor: Executor) : BaseCronetService(cronetEngine, executor), IAwsUploadService {
    /**
     * Writes each text field as its own part, then the optional file part, then the closing
     * delimiter. The boundary must match the one in the request's Content-Type header, or the
     * server cannot split the parts.
     */
    private fun buildMultipartRequestBody(
        boundary: String,
        textFields: Map<String, String>?,
        contentType: String?,
        filePartName: String?,
        fileContentType: String?,
        file: File?
    ): ByteArray {
        // The full body, including every byte of the file, is held in memory before sending.
        val outputStream = ByteArrayOutputStream()
        // Multipart framing requires CRLF line endings, not a bare newline.
        val lineFeed = "\r\n".toByteArray()
        val dash = "--$boundary".toByteArray()

        // Each field becomes a delimiter line, a Content-Disposition line, a blank line, the
        // value, and a CRLF. For key "a/b.jpg" this gives "--Boundary…", then
        // "Content-Disposition: form-data; name="key"", then an empty line, then "a/b.jpg".
        textFields?.forEach { (key, value) ->
            outputStream.write(dash)
            outputStream.write(lineFeed)
            outputStream.write("Content-Disposition: form-data; name=\"$key\"".toByteArray())
            outputStream.write(lineFeed)
            outputStream.write(lineFeed)
            outputStream.write(value.toByteArray())
            outputStream.write(lineFeed)
        }

        // With a null file no file part is written, and the body holds only the text fields and
        // the terminator.
        if (file != null) {
            outputStream.write(dash)
            outputStream.write(lineFeed)
            outputStream.write("Content-Disposition: form-data; name=\"file\"; filename=\"$filePartName\"".toByteArray())
            outputStream.write(lineFeed)
            contentType?.let {
                outputStream.write("Content-Type: $fileContentType".toByteArray())
                outputStream.write(lineFeed)
            }
            outputStream.write(lineFeed)
            // Reads the whole file at once, so a missing or unreadable file throws here, before
            // any request is made.
            outputStream.write(file.readBytes())
            outputStream.write(lineFeed)
        }

        // The closing delimiter is the boundary followed by "--", which marks the end of the
        // multipart body.
        outputStream.write(dash)
        outputStream.write("--".toByteArray())
        outputStream.write(lineFeed)

        return outputStream.toByteArray()
    }

    override suspend fun uploadToAwsUsingAccelerate(
        bucketName: String?,
        key: String?,
        contentType: String?,
        checksum: String?,
        name: String?,
        filename: String?,
        filePartName: String?,
        fileContentType: String?,
        file: File?
    ): CronetResponse<Image> {
        val url = "https://$bucketName.s3-accelerate.amazonaws.com"

        // A fresh random UUID in the boundary makes it unlikely to collide with bytes inside the
        // field values or the file.
        val boundary = "Boundary${UUID.randomUUID()}"
        // listOfNotNull drops absent fields, and toMap keeps the insertion order, so the parts go
        // out as key, Content-Type, content-md5, name, filename. All of them come before the file
        // part.
        val textFields = listOfNotNull(
            key?.let { "key" to it },
            contentType?.let { "Content-Type" to it },
            checksum?.let { "content-md5" to it },
            name?.let { "name" to it },
            filename?.let { "filename" to it }
        ).toMap()

        val requestBodyBytes = buildMultipartRequestBody(
            boundary,
            textFields,
            contentType,
            filePartName,
            fileContentType,
            file
        )
        val requestBody = UploadDataProviders.create(requestBodyBytes)

        val headers = mapOf(
            "Content-Type" to "multipart/form-data; boundary=$boundary"
        )

        val response = executeRequest(
            url,
            "POST",
            null,
            headers,
            requestBody,
            false
        )

        // The response is copied field by field and is not parsed into an Image here.
        return CronetResponse(
            response.statusCode,
            response.statusMessage,
            response.headers,
            response.rawBody
        )
    }
}
