/*
 * Helpers for the template screens: capturing a View as a bitmap, switching visibility, running a
 * callback once a view has a size, parsing URIs, splitting text while keeping delimiters, and
 * mapping a print service id to a template config URL.
 */
package com.zenvatia.printicularandroid.screen.templates

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import java.util.regex.Pattern

/** Returns a [Bitmap] representation of the receiver View. */
fun View.toBitmap(): Bitmap {
  // createBitmap throws when width or height is zero, so call this only after layout, such as from
  // afterMeasured.
  val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
  draw(Canvas(bitmap))
  return bitmap
}

fun View.toggleVisibility(visible: Boolean) {
  visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun <T : View> T.afterMeasured(onMeasured: T.() -> Unit) {
  viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      // The listener stays registered until both sizes are positive, then removes itself so
      // onMeasured runs exactly once.
      if (measuredWidth > 0 && measuredHeight > 0) {
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        onMeasured()
      }
    }
  })
}

// Shorthand for `Uri.parse(this)`
fun String.toUri(): Uri = Uri.parse(this)

/**
 * Alternative implementation of [String.split] which keeps matching delimiter when splitting.
 */
@JvmOverloads
fun splitAndKeep(input: String, regex: String, offset: Int = 0): Array<String> {
  val result = mutableListOf<String>()

  val matcher = Pattern.compile(regex).matcher(input)
  var last = 0
  while (matcher.find()) {
    // chunk without delimiter
    val substr = input.substring(last, matcher.start() - offset)
    result.add(substr)
    last = matcher.start() - offset
  }
  if (last < input.length) {
    val substr = input.substring(last)
    result.add(substr)
  }
  return result.toTypedArray()
}

fun PrintService.getTemplateUrl(): String? {
  var templateUrl: String? = null
  // Any id other than 2, 7 or 19 leaves the URL null.
  when (id.toInt()) {
    2 -> {
      templateUrl = "https://cards-alpha.example/greeting-cards/config/cards_v2.json"
    }
    7 -> {
      templateUrl = "https://cards-beta.example/greeting-cards/config/cards_v2.json"
    }
    19 -> {
      templateUrl = "https://cards-gamma.example/photo-cards/config/cards_v2.json"
    }
  }
  return templateUrl
}
