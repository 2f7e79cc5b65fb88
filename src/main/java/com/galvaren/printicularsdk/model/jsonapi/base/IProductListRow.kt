/*
 * Named row inside a product list that holds its row products and metadata; its sort order is 0
 * unless overridden.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListRow{
   fun getName(): String?
   fun getDisplayName(): String?
   fun getSortOrder(): Int{ return 0 }
   fun getProductListRowProducts(): List<IProductListRowProduct>
   fun getMetaData(): IProductListRowMetaData?
}
