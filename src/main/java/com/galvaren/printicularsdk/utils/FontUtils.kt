package com.galvaren.printicularsdk.utils

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.concurrent.thread
import timber.log.Timber

/**
 * Every font file sits in this one subfolder of the given folder.
 */
private const val FONT_FOLDER = "fonts"

/**
 * Where this font's file is kept under the given folder (the app's files dir), e.g.
 * "<path>/fonts/Lobster.ttf". The file is the font's ttf variant, named after the font.
 */
fun IFont.getFontPath(path: String): String {
    // Fonts with the same name share one path, so the later download replaces the earlier file.
    return File(File(path, FONT_FOLDER), "$name.ttf").path
}

/**
 * Downloads the font's file to [getFontPath] under [path]. Once the whole file is written, the
 * font gets it as its local path and is marked available; on failure it stays unavailable.
 */
fun IFont.downloadFont(path: String, sdk: PrinticularSDK) {
    val font = this
    sdk.downloadFont(object : PrinticularCallback<InputStream> {
        override fun onSuccess(data: InputStream) {
            // The body is read off the main thread, since reading it is network work.
            thread(name = "font-download") {
                val target = File(font.getFontPath(path))
                // Written under a temporary name first, so a broken download never leaves a
                // partial file under the font's own name.
                val partial = File(target.path + ".part")
                try {
                    // Needed on the first download, when the fonts folder doesn't exist yet; if it
                    // fails, opening the output stream throws an IOException.
                    target.parentFile?.mkdirs()
                    data.use { input -> partial.outputStream().use { input.copyTo(it) } }
                    // An empty body counts as a failure, so the font never points at a zero-length
                    // file.
                    if (partial.length() > 0 && partial.renameTo(target)) {
                        font.localPath = target.path
                        font.setIsAvailable(true)
                    } else {
                        partial.delete()
                    }
                } catch (e: IOException) {
                    Timber.e(e, "Font download of ${font.name} failed")
                    partial.delete()
                }
            }
        }

        // Nothing else changes on failure: the font keeps its earlier path and availability.
        override fun onFailure(error: PrinticularSdkError) {
            Timber.e("Font download of ${font.name} failed: ${error.msg}")
        }
    }, fontUrl)
}
