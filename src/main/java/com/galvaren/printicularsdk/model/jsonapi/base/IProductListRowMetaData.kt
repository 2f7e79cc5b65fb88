/*
 * Marker interface for product list row metadata; it declares no members.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

 interface IProductListRowMetaData
