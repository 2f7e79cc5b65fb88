/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), not the SDK: written for this project
 * from its callers. No real payment service is reached: payments answer declined/unpaid unless a test sets
 * otherwise through the hook on this stand-in.
 */
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import java.net.HttpURLConnection
import java.net.URL

/**
 * The payment sheet. The result, delivered on the main thread as a real sheet's would be after it closes, is
 * a declined payment ([PaymentSheetResult.Failed]) unless a test set [testResult]; a paid result confirms the
 * intent at the stand-in server (see confirm).
 */
class PaymentSheet private constructor(private val callback: PaymentSheetResultCallback) {

    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration? = null) {
        val result = testResult
            ?: PaymentSheetResult.Failed(IllegalStateException("Your card was declined."))
        Thread {
            if (result is PaymentSheetResult.Completed) confirm(paymentIntentClientSecret)
            Handler(Looper.getMainLooper()).post { callback.onPaymentSheetResult(result) }
        }.start()
    }

    /**
     * A paid sheet confirms its intent at the payment service, which tells the app's server: here the stand-in
     * server that the `app.server.url` setting names, when it is set.
     */
    private fun confirm(clientSecret: String) {
        val server = System.getProperty("app.server.url") ?: return
        val intent = clientSecret.substringBefore("_secret_")
        val connection = URL("$server/v1/payment_intents/$intent/confirm").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("client_secret=$clientSecret".toByteArray()) }
        connection.responseCode
        connection.disconnect()
    }

    class Builder(private val callback: PaymentSheetResultCallback) {
        /**
         * The activity is ignored here; the SDK registers for an activity result through it, so
         * the sheet must be built before the activity starts.
         */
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
