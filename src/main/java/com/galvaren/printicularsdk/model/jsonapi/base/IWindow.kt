/*
 * Serializable window rectangle, with width, height, x and y as nullable doubles.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IWindow: Serializable{
    val width: Double?
    val height: Double?
    val x: Double?
    val y: Double?
}
