package com.zenvatia.printicularandroid.settings

/**
 * Phone number rules for the order contact number, by country (and print service, where one has
 * rules of its own; none does here). Numbers are checked in the form [normalizeNumber] gives.
 */
object PhoneNumberValidation {

    /**
     * Digits only, keeping a leading "+" for an international number; spaces, dashes, dots and
     * brackets are dropped.
     */
    fun normalizeNumber(number: String): String {
        val trimmed = number.trim()
        val digits = trimmed.filter { it.isDigit() }
        // For example, " +1 (212) 555-0147 " gives "+12125550147", and "212.555.0147" gives
        // "2125550147".
        return if (trimmed.startsWith("+")) "+$digits" else digits
    }

    /**
     * Whether [number] (normalized) is a valid phone number for the country with [countryCode]:
     * a national number, or the same number with the country's calling code.
     */
    @Suppress("UNUSED_PARAMETER")
    fun validate(printServiceId: Int, countryCode: String, number: String): Boolean {
        // Input that is not normalized fails here, such as spaces or a "+" anywhere but first.
        if (number.drop(if (number.startsWith("+")) 1 else 0).any { !it.isDigit() }) return false
        // The country code is matched in any case. AU accepts "0412345678" and "+61412345678".
        return when (countryCode.uppercase()) {
            // North American numbering: 10 digits, area code and exchange not starting with 0 or 1.
            "US", "CA", "PR" -> NANP.matches(number)
            "AU" -> Regex("^(?:\\+61|0)[2-478]\\d{8}$").matches(number)
            "NZ" -> Regex("^(?:\\+64|0)\\d{8,10}$").matches(number)
            "GB" -> Regex("^(?:\\+44|0)\\d{9,10}$").matches(number)
            "ZA" -> Regex("^(?:\\+27|0)\\d{9}$").matches(number)
            // Elsewhere any number of 7 to 15 digits (the international maximum).
            else -> Regex("^\\+?\\d{7,15}$").matches(number)
        }
    }

    /**
     * Accepts "2125550147", "12125550147" and "+12125550147". Rejects an area code or exchange
     * that starts with 0 or 1, such as "1125550147".
     */
    private val NANP = Regex("^(?:\\+?1)?[2-9]\\d{2}[2-9]\\d{6}$")
}
