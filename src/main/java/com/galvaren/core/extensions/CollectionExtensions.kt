/*
 * Returns true only when the collection is non-null and holds at least one element.
 */
package com.galvaren.core.extensions

fun Collection<*>?.isNotNullOrEmpty(): Boolean =
    !(this == null || isEmpty())
