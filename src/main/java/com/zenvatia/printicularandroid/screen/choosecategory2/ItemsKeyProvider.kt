/*
 * Turns a per-item key function into an index-based key lookup for lazy grids.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2

class ItemsKeyProvider(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
