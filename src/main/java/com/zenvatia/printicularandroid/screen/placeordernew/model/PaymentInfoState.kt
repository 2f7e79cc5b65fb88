package com.zenvatia.printicularandroid.screen.placeordernew.model

import com.stripe.android.model.CardParams

/**
 * The state object holding the payment information of the place order flow.
 */
object PaymentInfoState {

    /**
     * NO_PAYMENT is the default and the reset value, meaning no payment method has been chosen
     * yet.
     */
    var paymentType: PaymentType= PaymentType.NO_PAYMENT
    var customerId: String? = null
    var paymentId: String? = null
    var errorMessage: String? = null
    var card: CardParams? = null
    var useSimplyBlu: Boolean = false
    var useGooglePlay: Boolean = false

    /**
     * Reset the state to the original value.
     */
    fun resetState() {
        // Returns every field to its initial declared value, including the payment type.
        paymentType = PaymentType.NO_PAYMENT
        customerId = null
        paymentId= null
        errorMessage = null
        card = null
        useSimplyBlu = false
        useGooglePlay = false
    }

    enum class PaymentType {
        NO_PAYMENT,
        STRIPE,
        PAY_IN_STORE
    }
}
