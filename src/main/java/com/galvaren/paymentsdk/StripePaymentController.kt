/*
 * Wraps Stripe's blocking card-token call in a Single, so the call runs only on subscription, on
 * the subscriber's thread.
 */
package com.galvaren.paymentsdk

import com.stripe.android.Stripe
import com.stripe.android.model.CardParams

import io.reactivex.Single

class StripePaymentController(private val stripe: Stripe) {

    fun getCardToken(cardParams: CardParams): Single<String> {
        return Single.create {
            val token = stripe.createCardTokenSynchronous(cardParams, null, null)
            val id = token?.id ?: ""
            it.onSuccess(id)
        }
    }

}
