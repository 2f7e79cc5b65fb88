/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), not the SDK: written for this project
 * from its callers. No payment service is reached: payments answer declined/unpaid unless a test sets
 * otherwise through the hook on this stand-in.
 */
package com.stripe.android

import android.content.Context
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import java.util.UUID

/** Turns card details into a token; here no card is accepted (no token) unless a test set [testTokenPrefix]. */
class Stripe(context: Context, private val publishableKey: String) {

    fun createCardTokenSynchronous(
        cardParams: CardParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = null
    ): Token? {
        // A refused card gives null here; the SDK throws instead.
        val prefix = testTokenPrefix ?: return null
        return Token(prefix + UUID.randomUUID().toString().replace("-", ""))
    }

    companion object {
        /** Test hook: when set, every card is accepted and gets a token id starting with this prefix. */
        @JvmStatic
        var testTokenPrefix: String? = null
    }
}
