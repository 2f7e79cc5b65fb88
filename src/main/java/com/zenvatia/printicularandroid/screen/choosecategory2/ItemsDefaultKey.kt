package com.zenvatia.printicularandroid.screen.choosecategory2

/** Default per-item content type: none. */
object ItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returning null means every item shares one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
