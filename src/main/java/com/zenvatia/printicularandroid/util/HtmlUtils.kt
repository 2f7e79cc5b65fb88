/*
 * Turns an HTML string into styled Spanned text for display.
 */
package com.zenvatia.printicularandroid.util

import android.text.Html
import android.text.Spanned

object HtmlUtils {

    fun compatFromString(string: String): Spanned {
        // Each flag gives its block element a single line break rather than two; the set matches
        // FROM_HTML_MODE_COMPACT.
        val flags = Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH

        return Html.fromHtml(string, flags)
    }
}
