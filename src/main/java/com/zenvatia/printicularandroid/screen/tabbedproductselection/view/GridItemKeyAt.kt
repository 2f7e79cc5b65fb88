/*
 * Turns a per-item key function into a per-index one by reading the item at that index.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

private class GridItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
