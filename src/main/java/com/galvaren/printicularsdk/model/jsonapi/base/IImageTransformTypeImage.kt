/*
 * Image of a transform type, with id, hash, MIME type, URL, thumbnail URL and metadata.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IImageTransformTypeImage {
    val hash: String
    val id: String
    val metaData: IImageTransformTypeImageMetaData
    val mimeType: String
    val thumbnailUrl: String
    val url: String
}
