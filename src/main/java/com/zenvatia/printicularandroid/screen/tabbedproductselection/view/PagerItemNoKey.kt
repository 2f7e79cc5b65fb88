/*
 * A key function that ignores its argument and always returns null.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

private object PagerItemNoKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
