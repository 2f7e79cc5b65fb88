/*
 * Holds the name of the image subdirectory created under the app files directory.
 */
package com.zenvatia.printicularandroid.extensions

object ExtensionConstants {
    const val IMAGE_LOCATION = "remote-images"
}
