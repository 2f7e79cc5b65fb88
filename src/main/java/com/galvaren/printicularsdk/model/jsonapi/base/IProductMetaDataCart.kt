/*
 * Cart display colors, as strings, for a product's line item price and row.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductMetaDataCart{
   fun lineItemPriceColor(): String?
   fun lineItemRowColor(): String?
}
