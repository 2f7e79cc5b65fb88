/*
 * Serializable product description used across the catalog: ids and codes, editable short and long
 * descriptions, images, prices, tags, display size and finish, resolution thresholds, image count
 * bounds, category and metadata. getPixelWidth and getPixelHeight compute pixel size on the
 * implementing class, and includeWraps defaults to false when the caller leaves it out. The image,
 * price and tag lists are non-null, so an empty catalog entry gives empty lists rather than null.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IProduct: Serializable {
   val id : String?
   val defaultProductTemplateId : String?
   val templateCategoryOverride : String?
   val productCode : String?
   val secondaryProductCode : String?
   var shortDescription : String?
   var longDescription : String?
   val productImages : List<IProductImage>
   /**
    * printServiceId, parentProductId and categoryId are non-null Ints, while id is a nullable
    * String, so every implementation must always supply numbers for these three.
    */
   val printServiceId : Int
   val name : String?
   val metric : Boolean?
   val productRatio: Double?
   val createdAt: String?
   val updatedAt : String?
   val deletedAt : String?
   val prices : List<IPrice>
   val productTags : List<IProductTag>
   val displayFinish : String?
   val displayHeight : Double?
   val displayWidth : Double?
   val minimumResolution: Int?
   val warningResolutionPercentage: Double?
   val displaySize : String?
   val parentProductId : Int
   val checkSum : String?
   val minimumImages : Int?
   val maximumImages : Int?
   val category: ICategory?
   val categoryId : Int
   val productMetaData: IProductMetaData?
   fun hasFrame(): Boolean?
   val position: Int?
   val isProductFolded: Boolean
   val categoryName: String?
   fun getPixelWidth(includeWraps: Boolean = false): Int?
   fun getPixelHeight(includeWraps: Boolean = false): Int?
}
