/*
 * Border with an INSIDE, OUTSIDE or NONE type, size, width, height and a spine check.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IBorder : Serializable {

    val type: BorderType?
    val size: Int
    val width: Int
    val height: Int

    fun hasSpine(): Boolean

    enum class BorderType { INSIDE, OUTSIDE, NONE; }
}
