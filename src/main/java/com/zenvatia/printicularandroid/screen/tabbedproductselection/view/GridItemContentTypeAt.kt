/*
 * Turns a per-item content-type function into the per-index function a lazy grid asks for, by
 * looking up the item at that index.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

private class GridItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
