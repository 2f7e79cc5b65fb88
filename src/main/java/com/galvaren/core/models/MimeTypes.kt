/*
 * MIME type strings for JPEG and PNG images, shared as compile-time constants.
 */
package com.galvaren.core.models

const val MIME_TYPE_JPEG = "image/jpeg"
const val MIME_TYPE_PNG = "image/png"
