package com.zenvatia.printicularandroid.screen.placeordernew.model

/**
 * The state object holding the delivery information of the place order flow.
 */
object DeliveryInfoState {
    /**
     * Process-wide singleton; values persist across screens until resetState, so a new order
     * starts clean only after a reset.
     */
    var addressLineOne: String? = null
    var addressLineTwo: String? = null
    var addressZipCode: String? = null
    var addressCity: String? = null
    var addressState: String? = null
    var addressCountry: String? = null
    /**
     * Kept separately from addressCountry and cleared with it on reset, so both should be set
     * together.
     */
    var addressCountryCode: String? = null

    /**
     * No valid flag exists for the country code; only the six entered fields are tracked.
     */
    var validLineOne: Boolean = false
    var validLineTwo: Boolean = false
    var validZipCode: Boolean = false
    var validCity: Boolean = false
    var validState: Boolean = false
    var validCountry: Boolean = false

    /**
     * Reset the state to the original value (no delivery information).
     */
    fun resetState() {
        // All seven address fields and six flags are cleared; focus identifiers stay constant.
        addressLineOne = null
        addressLineTwo = null
        addressZipCode = null
        addressCity = null
        addressState = null
        addressCountry = null
        addressCountryCode = null

        validLineOne = false
        validLineTwo = false
        validZipCode = false
        validCity = false
        validState = false
        validCountry = false
    }

    // Line one edit text focus identifier.
    const val LINE_ONE_EDIT_TEXT_FOCUS = 4

    // Line two edit text focus identifier.
    const val LINE_TWO_EDIT_TEXT_FOCUS = 5

    // Zip code edit text focus identifier.
    const val ZIP_CODE_EDIT_TEXT_FOCUS = 6

    // City edit text focus identifier.
    const val CITY_EDIT_TEXT_FOCUS = 7

    // State edit text focus identifier.
    const val STATE_EDIT_TEXT_FOCUS = 8

    // Country edit text focus identifier.
    const val COUNTRY_EDIT_TEXT_FOCUS = 9
}
