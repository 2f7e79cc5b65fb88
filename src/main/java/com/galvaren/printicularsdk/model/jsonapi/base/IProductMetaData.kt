/*
 * Serializable per-product settings: frame flag, default template, transformation and filter,
 * orientation and ratio overrides, wrap, card and photo book data, cart colors, mobile data and
 * render size. imageFiltersEnabled and requiresEditing return non-null Booleans, unlike hasFrame.
 * enableRemovalWarning returns false unless an implementation overrides it.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData

import java.io.Serializable

 interface IProductMetaData: Serializable{
    fun hasFrame(): Boolean?
    val subcategoryId: String?
    val defaultProductTemplateId: String?
    val orientationOverride: ProductMetaData.OrientationOverride?
    val defaultTransformationId: String?
    val ratioOverride: String?
    val backupTransformationId: String?
    val wrap: Int?
    val card: ICard?
    val photoBookMetaData: IPhotoBookMetaData?
    fun imageFiltersEnabled(): Boolean
    val defaultImageFilter: ProductMetaData.Filter?
    fun requiresEditing(): Boolean
    val templateCategoryOverride: String?
    val cartMetaData: IProductMetaDataCart?
    val mobileMetaData: IProductMobileMetaData?
    val productRender: IProductRender?
    fun enableRemovalWarning(): Boolean = false
}
