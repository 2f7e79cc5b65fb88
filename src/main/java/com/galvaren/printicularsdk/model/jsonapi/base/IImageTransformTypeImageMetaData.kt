/*
 * Wraps the mobile metadata of a transform type image.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IImageTransformTypeImageMetaData {
    val mobileMetaData: IImageTransformTypeImageMobileMetaData
}
