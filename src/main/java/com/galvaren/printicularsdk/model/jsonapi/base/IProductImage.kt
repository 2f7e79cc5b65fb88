/*
 * Serializable product image: URLs, pixel size, mime type, hash and a frame. Raw metadata is held
 * as a JsonBuffer, while productImageMetaData is a mutable parsed form.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

import moe.banana.jsonapi2.JsonBuffer

 interface IProductImage: Serializable{
    val id: String?
    val mimeType: String?
    val height: Int?
    val width: Int?
    val hash: String?
    val url: String?
    val metaData: JsonBuffer<Any>?
    val productImageFrame: IProductImageFrame?
    val thumbnailUrl: String?
    var productImageMetaData: IProductImageMetaData?
}
