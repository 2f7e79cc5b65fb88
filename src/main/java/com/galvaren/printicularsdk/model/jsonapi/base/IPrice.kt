/*
 * Serializable price for one product: nullable total, currency, tax-inclusion flag and retailer
 * id, with its timestamps kept as strings.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IPrice: Serializable {
   val productId : Int?
   val total : Double?
   val currency : String?
   val taxInclusive : Boolean?
   val createdAt : String?
   val retailerId : String?
   val updatedAt : String?
   val deletedAt: String?
}
