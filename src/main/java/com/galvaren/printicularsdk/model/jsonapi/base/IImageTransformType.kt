/*
 * Named transform type with an id and its list of ImageTransformTypeImage entries.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformTypeImage

interface IImageTransformType {
    val name: String
    val id: String
    val images: List<ImageTransformTypeImage>
}
