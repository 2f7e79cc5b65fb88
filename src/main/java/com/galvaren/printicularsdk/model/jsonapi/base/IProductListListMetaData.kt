/*
 * Metadata on a product list link, exposing only a nullable default flag.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListListMetaData{
   fun isDefault(): Boolean?
}
