/*
 * Returns the matrix's nine values in a new array; a null matrix yields nine zeros.
 */
package com.zenvatia.printicularandroid.extensions

import android.graphics.Matrix

fun Matrix?.toFloatArray(): FloatArray {
    val values = FloatArray(9)
    this?.getValues(values)
    return values
}
