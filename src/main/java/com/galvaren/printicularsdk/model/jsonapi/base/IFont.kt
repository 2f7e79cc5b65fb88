/*
 * Template font with its URL, style, family, weight and writable local path, plus a getter and
 * setter for availability.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IFont {

    val name: String
    val fontUrl: String
    val fontStyle: String
    val fontFamily: String
    val fontWeight: String
    var localPath: String
    fun isAvailable(): Boolean
    fun setIsAvailable(available: Boolean)
}
