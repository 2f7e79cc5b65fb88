/*
 * Node of a product list tree with name, key, metadata, product rows and images. Child lists are
 * reached through IProductListList links, not held directly.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductList{
   fun getName(): String?
   fun getDisplayName(): String?
   fun getListKey(): String?
   fun getProductListMetaData(): IProductListMetaData?
   fun getChildProductListLists(): List<IProductListList>
   fun getProductListRows(): List<IProductListRow>
   fun getProductListImages(): List<IProductListImage>
}
