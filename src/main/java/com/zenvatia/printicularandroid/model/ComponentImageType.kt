/*
 * Lists the three component image types; ComponentImage stores one privately.
 */
package com.zenvatia.printicularandroid.model

enum class ComponentImageType {
    TEXT_REGION,
    IMAGE_REGION,
    FRAME
}
