/*
 * Returns true only when the string is non-null and has at least one character.
 */
package com.galvaren.core.extensions

fun String?.isNotNullOrEmpty(): Boolean =
    !(this == null || isEmpty())
