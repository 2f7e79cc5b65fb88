/*
 * Removes the element only when the index is in range, returning false instead of throwing.
 */
package com.zenvatia.printicularandroid.extensions

fun <T> MutableList<T>.safeRemoveAt(index: Int): Boolean {
    if (index < 0 || index >= size) {
        return false
    }

    removeAt(index)

    return true
}
