package com.zenvatia.photokit.extensions

import java.util.Locale

/**
 * The image formats the app can print and upload: JPEG, PNG and WebP, the ones it gives a file
 * extension to when copying shared images.
 */
private val supportedMimeTypes = setOf("image/jpeg", "image/jpg", "image/png", "image/webp")
/**
 * Without the dot and lower-case; names are lowered before the check, so "IMG.JPG" passes.
 */
private val supportedFileExtensions = setOf("jpg", "jpeg", "png", "webp")

/**
 * True for any MIME type other than JPEG, PNG or WebP, for example image/heic or image/gif.
 */
fun isUnsupportedMimeType(mimeType: String?): Boolean =
    mimeType?.lowercase(Locale.ROOT)?.trim() !in supportedMimeTypes

/**
 * True when the path or URI does not end in a JPEG, PNG or WebP file extension; a name without
 * an extension counts as unsupported.
 */
fun isUnsupportedFileExtension(path: String?): Boolean {
    // Query and folders are dropped first: "/a.b/c.jpg?w=1" gives "c.jpg", so a dot in a folder
    // name is ignored.
    val name = path.orEmpty().substringBefore('?').substringAfterLast('/')
    if (!name.contains('.')) return true
    return name.substringAfterLast('.').lowercase(Locale.ROOT) !in supportedFileExtensions
}
