/*
 * Nullable position and size, given as x, y, width and height doubles.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IDisplayInformation : Serializable {
    val x: Double?
    val y: Double?
    val width: Double?
    val height: Double?
}
