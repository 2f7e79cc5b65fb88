/*
 * Formats a price either in the default locale's currency style for the given code, or as a plain
 * two-decimal number.
 */
package com.zenvatia.printicularandroid.util

import java.text.NumberFormat
import java.util.Currency

object CurrencyUtils{
    fun getFormattedPriceString(price: Double?, currency: String?, showCurrencySymbol: Boolean): String{
        if(showCurrencySymbol){
            val format: NumberFormat = NumberFormat.getCurrencyInstance()
            format.currency = Currency.getInstance(currency)
            // A null price formats as zero.
            return format.format(price?:0.0)
        } else {
            return String.format("%.2f", price)
        }
    }
}
