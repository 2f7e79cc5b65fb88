/*
 * Metadata for a product list image, holding only optional mobile metadata.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListImageMetaData{
   fun getMobileMetaData() : IProductListImageMobileMetaData?
}
