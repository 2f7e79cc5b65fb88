/*
 * Lists two ways of fitting an image: center crop or fit center.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

enum class DisplayType {
    CENTER_CROP,
    FIT_CENTER
}
