/*
 * Serializable image frame with integer width and height plus an optional window.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

 interface IProductImageFrame: Serializable{
    val width: Int?
    val height: Int?
    val window: IWindow?
}
