/*
 * Holds the ISO 4217 code USD, a valid argument for Currency.getInstance.
 */
package com.zenvatia.printicularandroid.util

object CurrencyConstants {
    const val USD = "USD"
}
