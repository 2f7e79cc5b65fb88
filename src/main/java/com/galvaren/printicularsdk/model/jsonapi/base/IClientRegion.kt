/*
 * Client region: names, user flow, country codes, default pickup and delivery print services, and
 * per-region print services and product lists. It also has flags for all countries, pickup,
 * delivery and single retailer.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IClientRegion {

    val name: String?
    val slug: String?
    val displayName: String?
    val userFlow: UserFlowType?
    val defaultPickupPrintService: IClientRegionPrintService?
    val defaultDeliveryPrintService: IClientRegionPrintService?
    val countryCodes: Array<String>?
    val clientRegionPrintServices: List<IClientRegionPrintService>?
    val clientRegionProductLists: List<IClientRegionProductList>?
    val isForAllCountries: Boolean
    val isPickupAvailable: Boolean
    val isDeliveryAvailable: Boolean
    val isSingleRetailer: Boolean
}
