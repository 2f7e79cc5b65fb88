/*
 * Upload URL paired with an image transform type, both writable.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IImageTransformUploadRequest {
    var uploadUrl: String
    var imageTransformType: IImageTransformType
}
