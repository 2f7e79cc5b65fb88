/*
 * Adapts a per-item content-type function into the index-based form lazy grids take.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2

class ItemsContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
