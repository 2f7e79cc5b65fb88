/*
 * Product offered to a client, with an optional sort order.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IClientProduct {
    val id: String
    val sortOrder: Int?
    val product: IProduct?
}
