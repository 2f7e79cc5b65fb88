/*
 * Sets the JVM's default locale to US so the expected strings hold, then checks the symbol, two
 * decimals, a null price as 0.00, and false dropping the symbol.
 */
package com.zenvatia.printicularandroid.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class CurrencyUtilsTest {
    @Test
    fun formatsWithAndWithoutTheSymbol() {
        Locale.setDefault(Locale.US)
        assertEquals("$12.50", CurrencyUtils.getFormattedPriceString(12.5, "USD", true))
        assertEquals("$0.00", CurrencyUtils.getFormattedPriceString(null, "USD", true))
        assertEquals("3.10", CurrencyUtils.getFormattedPriceString(3.1, "USD", false))
    }
}
