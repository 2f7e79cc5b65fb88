/*
 * Turns a per-product function into an index-based one for lazy lists; the index must fall within
 * items.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

class AdLandingContentTypeLookup(
    private val contentType: (IProduct) -> Any?,
    private val items: List<IProduct>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
