/*
 * Reports which payment methods (Stripe, pay in store, no payment) a client print service has
 * enabled, and picks the terms and privacy links for an order. Each order-level check returns
 * false when the order has no print service and otherwise defers to the matching service-level
 * check. The getPaymentConfigs overloads reuse those checks to collect the enabled configs in a
 * fixed order: Stripe, pay in store, then no payment. The URL getters prefer the print service's
 * link and fall back to the order's client.
 */
package com.zenvatia.printicularandroid.util

import com.galvaren.printicularsdk.model.jsonapi.base.IClientPrintService
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.NoPaymentConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.zenvatia.printicularandroid.model.PrinticularOrder
import java.util.ArrayList

object ClientPrintServiceUtils {
    fun isStripeEnabled(order: PrinticularOrder): Boolean {
        // The null test comes first, so the service-level overload is only reached with a non-null
        // print service.
        return order.clientPrintService != null && isStripeEnabled(order.clientPrintService)
    }

    fun isStripeEnabled(clientPrintService: IClientPrintService): Boolean {
        // A null paymentConfig and a null stripeConfig both give false; only a present config
        // whose isEnabled is true counts.
        val stripeConfig: StripeConfig? = clientPrintService.paymentConfig?.stripeConfig
        return stripeConfig != null && stripeConfig.isEnabled
    }

    fun isPayInStoreEnabled(order: PrinticularOrder): Boolean {
        return order.clientPrintService != null && isPayInStoreEnabled(order.clientPrintService)
    }

    fun isPayInStoreEnabled(clientPrintService: IClientPrintService): Boolean {
        val payInStoreConfig: PayInStoreConfig? = clientPrintService.paymentConfig?.payInStoreConfig
        return payInStoreConfig != null && payInStoreConfig.isEnabled
    }

    fun isNoPaymentEnabled(order: PrinticularOrder): Boolean {
        return order.clientPrintService != null && isNoPaymentEnabled(order.clientPrintService)
    }

    fun isNoPaymentEnabled(clientPrintService: IClientPrintService): Boolean {
        val noPaymentConfig: NoPaymentConfig? = clientPrintService.paymentConfig?.noPaymentConfig
        return noPaymentConfig != null && noPaymentConfig.isEnabled
    }

    /**
     * A null order gives an empty list, not null.
     */
    fun getPaymentConfigs(order: PrinticularOrder?): List<PaymentConfiguration> {
        return order?.let {
            val paymentConfig: ArrayList<PaymentConfiguration?> = ArrayList()
            if (isStripeEnabled(order)) {
                // The list holds nullable entries because the safe calls can yield null, and
                // filterNotNull drops them; e.g. Stripe and no payment enabled gives
                // [stripeConfig, noPaymentConfig].
                paymentConfig.add(order.clientPrintService.paymentConfig?.stripeConfig)
            }
            if (isPayInStoreEnabled(order)) {
                paymentConfig.add(order.clientPrintService.paymentConfig?.payInStoreConfig)
            }
            if (isNoPaymentEnabled(order)) {
                paymentConfig.add(order.clientPrintService.paymentConfig?.noPaymentConfig)
            }
            paymentConfig.filterNotNull()
        } ?: run {
            emptyList()
        }
    }

    /**
     * Same order and filtering as the order overload, without the null-order guard.
     */
    fun getPaymentConfigs(clientPrintService: IClientPrintService): List<PaymentConfiguration> {
        val paymentConfig: ArrayList<PaymentConfiguration?> = ArrayList()
        if (isStripeEnabled(clientPrintService)) {
            paymentConfig.add(clientPrintService.paymentConfig?.stripeConfig)
        }
        if (isPayInStoreEnabled(clientPrintService)) {
            paymentConfig.add(clientPrintService.paymentConfig?.payInStoreConfig)
        }
        if (isNoPaymentEnabled(clientPrintService)) {
            paymentConfig.add(clientPrintService.paymentConfig?.noPaymentConfig)
        }
        return paymentConfig.filterNotNull()
    }

    /**
     * Null when the order has no client.
     */
    private fun getClientTermsUrl(printicularOrder: PrinticularOrder): String? {
        return printicularOrder.client?.termsAndConditionsUrl
    }

    private fun getClientPrivacyUrl(printicularOrder: PrinticularOrder): String? {
        return printicularOrder.client?.privacyPolicyUrl
    }

    /**
     * A present but empty service URL is handled like a missing one: both fall back to the
     * client's terms URL, which may itself be null. E.g. service URL "" and client URL "x" returns
     * "x".
     */
    fun getTermsUrl(printicularOrder: PrinticularOrder): String? {
        return printicularOrder.clientPrintService?.termsAndConditionsUrl?.let {
            if (it.isNotEmpty()) {
                printicularOrder.clientPrintService.termsAndConditionsUrl
            } else {
                getClientTermsUrl(printicularOrder)
            }
        } ?: getClientTermsUrl(printicularOrder)
    }

    /**
     * Same fallback rule as getTermsUrl, applied to the privacy policy link.
     */
    fun getPrivacyUrl(printicularOrder: PrinticularOrder): String? {
        return printicularOrder.clientPrintService?.privacyPolicyUrl?.let {
            if (it.isNotEmpty()) {
                printicularOrder.clientPrintService.privacyPolicyUrl
            } else {
                getClientPrivacyUrl(printicularOrder)
            }
        } ?: getClientPrivacyUrl(printicularOrder)
    }
}
