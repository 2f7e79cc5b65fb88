package com.zenvatia.printicularandroid.screen.placeordernew.model

/**
 * The state object holding the user's basic information of the place order flow.
 */
object BasicInfoState {

    /**
     * Process-wide singleton; values survive between screens until resetState is called, so every
     * new order must reset it first.
     */
    var name: String? = null
    var surName: String? = null
    var useSurname: Boolean = false
    var email: String? = null
    var phone: String? = null

    /**
     * Each valid flag tracks its matching field and is cleared together with it on reset.
     */
    var validName: Boolean = false
    var validSurName: Boolean = false
    var validEmail: Boolean = false
    var validPhone: Boolean = false

    /**
     * Reset the state to the original value (no user's information).
     */
    fun resetState() {
        // Clears all values and flags; the focus constants are untouched.
        name = null
        surName = null

        // Ensure default value for surname
        useSurname = false

        email = null
        phone = null

        validName = false
        validSurName = false
        validEmail = false
        validPhone = false
    }

    // Name edit text focus identifier.
    const val NAME_EDIT_TEXT_FOCUS = 1

    // Email edit text focus identifier.
    const val EMAIL_EDIT_TEXT_FOCUS = 2

    // Phone edit text focus identifier.
    const val PHONE_EDIT_TEXT_FOCUS = 3
}
