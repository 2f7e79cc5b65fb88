/*
 * Payment option that adds nothing to the shared name, image and enabled flag.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

public class NoPaymentConfig extends PaymentConfiguration {
}
