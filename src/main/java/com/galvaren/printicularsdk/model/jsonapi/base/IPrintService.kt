/*
 * Read-only view of a print service from the JSON API: its identity, default square and rectangle
 * product ids, fulfillment type, metadata, print quantity limits, default currency and feature
 * flags. The products list is the only mutable member, so callers can replace it after loading.
 * Each flag comes from a method returning a nullable Boolean.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType

import java.io.Serializable

interface IPrintService: Serializable {
   val id : String?
   val name : String?
   val displayName : String?
   val defaultSquareProductId: String?
   val defaultRectangleProductId: String?
   fun shouldDisplayTax(): Boolean?
   fun hasSmsNotifications(): Boolean?
   val fulfillmentType: FulfillmentType?
   var products : List<IProduct>?
   val metaData: IPrintServiceMetaData?
   fun doesEnforceRetailerPricing(): Boolean?
   val printQuantityLimit: Int?
   val printQuantityLimitPerLineItem: Int?
   val defaultCurrency: String?
   fun hasCoupons(): Boolean?
}
