/*
 * Result of an image transform upload: image, output and thumbnail URLs, an optional retryAfter
 * value and a TransformStatus.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import com.galvaren.printicularsdk.model.enums.TransformStatus

interface IImageTransformUploadResponse {
    val imageUrl: String
    val outputUrl: String
    val presignedThumbnailUrl: String
    val retryAfter: Int?
    val status: TransformStatus
}
