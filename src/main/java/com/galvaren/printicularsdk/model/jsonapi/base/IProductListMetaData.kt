/*
 * Nullable string settings for a product list: UI, flow, left and right logos, category name,
 * content ids and template type.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListMetaData{
   fun getUi(): String?
   fun getFlow(): String?
   fun getLeftLogo(): String?
   fun getRightLogo(): String?
   fun getCategoryName(): String?
   fun getContentId(): String?
   fun getTemplateType(): String?
   fun getShowForContentId(): String?
}
