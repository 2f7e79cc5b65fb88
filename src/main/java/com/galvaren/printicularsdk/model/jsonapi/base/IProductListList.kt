/*
 * Link from a parent product list to a child list, with its own metadata and a sort order that is
 * 0 unless overridden.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListList{
   fun getSortOrder(): Int{ return 0 }
   fun getMetaData(): IProductListListMetaData?
   fun getParentProductList(): IProductList?
   fun getChildProductList(): IProductList?
}
