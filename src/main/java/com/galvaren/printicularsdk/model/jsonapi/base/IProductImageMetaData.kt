/*
 * Serializable image metadata: thumbnail, preview and feature flags, a locale, a frame, and
 * optional mobile and photo book metadata.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

 interface IProductImageMetaData: Serializable{
    val isThumbnail: Boolean?
    val isPreview: Boolean?
    val isFeature: Boolean?
    val locale: String?
    val productImageFrame: IProductImageFrame?
    val mobileMetaData: IMobileMetaData?
    val photoBookMetaData: IPhotoBookImageMetaData?
}
