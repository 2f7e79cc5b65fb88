/*
 * Product list for a region, tagged by an optional section and locale.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IClientRegionProductList {

    val section: String?
    val locale: String?
    val productList: IProductList
}
