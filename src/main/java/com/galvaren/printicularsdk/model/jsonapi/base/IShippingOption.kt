/*
 * Serializable shipping option: an overall total with its discount and tax, the freight subtotal,
 * discount, tax and total, plus a name, description and sort order.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IShippingOption: Serializable {
   val id: String?
   val total : Double?
   val totalDiscount: Double?
   val tax: Double?
   val freightSubtotal: Double?
   val freightDiscount: Double?
   val freightTax: Double?
   val freightTotal: Double?
   val name : String?
   val description: String?
   val sortOrder: Int?
}
