/*
 * Returns true only when the array is non-null and holds at least one element.
 */
package com.galvaren.core.extensions

fun Array<*>?.isNotNullOrEmpty(): Boolean =
    !(this == null || isEmpty())
