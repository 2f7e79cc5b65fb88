/*
 * Mobile metadata for a product, with only a nullable best-seller flag.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductMobileMetaData{
   val isBestSeller: Boolean?
}
