/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), not the SDK: written for this project
 * from its callers. No payment service is reached: payments answer declined/unpaid unless a test sets
 * otherwise through the hook on this stand-in.
 */
package com.stripe.android.view

/** Told as the card fields gain focus and get completed. */
interface CardInputListener {

    enum class FocusField {
        CardNumber,
        ExpiryDate,
        Cvc,
        PostalCode
    }

    fun onFocusChange(focusField: FocusField)

    fun onCardComplete()

    fun onExpirationComplete()

    fun onCvcComplete()

    fun onPostalCodeComplete()
}
