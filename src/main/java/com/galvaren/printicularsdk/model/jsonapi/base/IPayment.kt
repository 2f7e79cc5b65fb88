/*
 * Payment type and Stripe customer details, each nullable.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IPayment : Serializable {
    val type: String?
    val stripeCustomerId: String?
    val stripeCustomerSecret: String?
    val stripeEthemeralKey: String?
}
