/*
 * Mutable description of an image file: URL, size, MIME type, name, hash, length and source.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IImageData {
    var url: String
    var height: Int
    var width: Int
    var mimeType: String
    var fileName: String
    var hash: String
    var fileLength: Int
    var source: String

}
