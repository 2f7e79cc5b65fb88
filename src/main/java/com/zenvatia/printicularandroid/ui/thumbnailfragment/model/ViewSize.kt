/*
 * Holds a view's width and height alongside its drawable's, with value-based equality.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

data class ViewSize(
    val viewWidth: Int,
    val viewHeight: Int,
    val drawableWidth: Int,
    val drawableHeight: Int
)
