/*
 * Processing states of an image transform, carried as status in IImageTransformUploadResponse.
 */
package com.galvaren.printicularsdk.model.enums

enum class TransformStatus {
    pending,
    processing,
    completed,
    failed,
    blocked
}
