/*
 * Line item metadata that accepts a list of image data entries.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface ILineItemMetaData {

    fun setImageData(imageData: List<IImageData>)
}
