/*
 * Serializable render size of a product, as a nullable integer width and height.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

 interface IProductRender: Serializable{
    val width: Int?
    val height: Int?
}
