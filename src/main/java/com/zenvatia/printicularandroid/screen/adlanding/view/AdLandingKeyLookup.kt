/*
 * Maps a list index to a key by applying the given function to the product at that index.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

class AdLandingKeyLookup(
    private val key: (IProduct) -> Any?,
    private val items: List<IProduct>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
