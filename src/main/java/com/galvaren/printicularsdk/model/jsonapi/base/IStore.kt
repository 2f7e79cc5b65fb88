/*
 * Serializable store location: address, coordinates, map URL, phone, note, pickup estimate,
 * fulfillment type, default square and rectangle products, currency, territory, its print service
 * and the products it offers. FulfillmentType here comes from the jsonapi package, not from the
 * types package that IPrintService imports.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import com.galvaren.printicularsdk.model.jsonapi.FulfillmentType

import java.io.Serializable

interface IStore: Serializable{
   /**
    * Mutable array of product codes; both the array and each entry may be null.
    */
   var productCodes : Array<String?>?
   val distance : Double?
   fun setDistance(distance: Double)
   val territory : ITerritory?
   val products : List<IProduct>
   val city : String?
   val country : String?
   val countryCode : String?
   val state : String?
   val postalCode : String?
   val line1 : String?
   val line2 : String?
   val latitude : Double?
   val longitude : Double?
   val mapUrl : String?
   val printService : IPrintService?
   val retailerId: String?
   val note: String?
   val phone: String?
   val retailerStoreId: String?
   val estimatedPickupTime: String?
   val fulfillmentType: FulfillmentType?
   val defaultSquareProductId: String?
   val defaultRectangleProductId: String?
   val id: String?
   val name: String?
   val storeType: String?
   val currency: String?
}
