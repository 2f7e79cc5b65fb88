/*
 * Describes payment setup as three nullable configs (Stripe, no payment, pay in store), so an
 * implementation can leave any of them unset.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.NoPaymentConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig

interface IPaymentConfig {
   val stripeConfig: StripeConfig?
   val noPaymentConfig: NoPaymentConfig?
   val payInStoreConfig: PayInStoreConfig?
}
