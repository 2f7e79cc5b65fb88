/*
 * Three nullable mobile flags for a product list image: selected, thumbnail and tab icon.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListImageMobileMetaData{
   fun isSelected(): Boolean?
   fun isThumbnail(): Boolean?
   fun isTabIcon(): Boolean?
}
