/*
 * Category image with a required URL plus optional MIME type, size, hash and product image
 * metadata.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface ICategoryImage : Serializable {

    val url: String
    val mime: String?
    val width: Int?
    val height: Int?
    val hash: String?
    val productImageMetaData: IProductImageMetaData?
}
