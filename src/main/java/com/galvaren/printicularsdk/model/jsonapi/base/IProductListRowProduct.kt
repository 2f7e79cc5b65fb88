/*
 * Places one product in a list row, with metadata and a sort order that is 0 unless overridden.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListRowProduct{
   fun getSortOrder(): Int{ return 0 }
   fun getMetaData(): IProductListRowProductMetaData?
   fun getProduct(): IProduct?
}
