/*
 * Marker interface with no members for the metadata of a row product.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListRowProductMetaData
