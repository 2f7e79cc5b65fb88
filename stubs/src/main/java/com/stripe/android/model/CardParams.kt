/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), not the SDK: written for this project
 * from its callers. No payment service is reached: payments answer declined/unpaid unless a test sets
 * otherwise through the hook on this stand-in.
 */
package com.stripe.android.model

/** The card details entered: number, expiry and CVC (and a postal code when asked for). */
class CardParams(
    val number: String,
    val expMonth: Int,
    val expYear: Int,
    val cvc: String? = null,
    val postalCode: String? = null
)
