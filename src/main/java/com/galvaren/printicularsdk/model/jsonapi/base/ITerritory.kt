/*
 * Serializable territory, given as a nullable country code and country name.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface ITerritory: Serializable{
   val countryCode : String?
   val countryName : String?
}
