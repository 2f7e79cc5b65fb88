package com.zenvatia.printicularandroid.settings

/**
 * Currency and tax conventions of a country: the ISO 4217 currency code prices are shown in,
 * the name of its sales tax, and whether that tax is added in store (pickup prices exclude it)
 * rather than included in the prices.
 * EU and EUR are the same euro settings under the two names the country lists use.
 */
enum class CurrencySettings(
    val currency: String,
    val taxName: String,
    val isTaxInStore: Boolean
) {
    /**
     * Prices in the US and Canada exclude sales tax, which is added at the store.
     */
    US("USD", "tax", true),
    CA("CAD", "tax", true),
    NZ("NZD", "GST", false),
    AU("AUD", "GST", false),
    GB("GBP", "VAT", false),
    EU("EUR", "VAT", false),
    /**
     * Same values as EU; both names are looked up, so keep them in step.
     */
    EUR("EUR", "VAT", false),
    ZA("ZAR", "VAT", false)
}
