/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), not the SDK: written for this project
 * from its callers. No payment service is reached: payments answer declined/unpaid unless a test sets
 * otherwise through the hook on this stand-in.
 */
package com.stripe.android.view

/** Told whether the card entered is complete and valid, and which fields are not. */
fun interface CardValidCallback {

    enum class Fields {
        Number,
        Expiry,
        Cvc,
        Postal
    }

    fun onInputChanged(isValid: Boolean, invalidFields: Set<Fields>)
}
