/*
 * A function that accepts any value and always returns null.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

object AdLandingDefaultKey : (Any) -> Nothing?
{
    override fun invoke(item: Any): Nothing? = null
}
