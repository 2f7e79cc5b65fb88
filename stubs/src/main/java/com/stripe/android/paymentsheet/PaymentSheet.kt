/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), not the SDK: written for this project
 * from its callers. No payment service is reached: payments answer declined/unpaid unless a test sets
 * otherwise through the hook on this stand-in.
 */
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity

/**
 * The payment sheet. Presenting it reaches no payment service: the result, delivered on the main thread
 * as a real sheet's would be after it closes, is a declined payment ([PaymentSheetResult.Failed]) unless a
 * test set [testResult].
 */
class PaymentSheet private constructor(private val callback: PaymentSheetResultCallback) {

    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration? = null) {
        val result = testResult
            ?: PaymentSheetResult.Failed(IllegalStateException("Your card was declined."))
        Handler(Looper.getMainLooper()).post { callback.onPaymentSheetResult(result) }
    }

    class Builder(private val callback: PaymentSheetResultCallback) {
        fun build(activity: ComponentActivity): PaymentSheet = PaymentSheet(callback)
    }

    class Configuration(
        val merchantDisplayName: String,
        val customer: CustomerConfiguration? = null,
        val googlePay: GooglePayConfiguration? = null,
        val defaultBillingDetails: BillingDetails? = null
    )

    class CustomerConfiguration(val id: String, val ephemeralKeySecret: String)

    class GooglePayConfiguration(
        val environment: Environment,
        val countryCode: String,
        val currencyCode: String? = null
    ) {
        enum class Environment {
            Production,
            Test
        }
    }

    class BillingDetails(
        val name: String? = null,
        val email: String? = null,
        val phone: String? = null
    )

    companion object {
        /** Test hook: when set, every presented sheet ends with this result instead of a declined payment. */
        @JvmStatic
        var testResult: PaymentSheetResult? = null
    }
}

/** Told how the payment sheet ended. */
fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}
