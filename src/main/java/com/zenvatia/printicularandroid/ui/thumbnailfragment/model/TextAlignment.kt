/*
 * Alignment choices for a text region's text.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

enum class TextAlignment {
    LEFT, CENTER, RIGHT
}
