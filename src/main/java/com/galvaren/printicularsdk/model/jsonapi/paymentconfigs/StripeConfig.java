/*
 * Stripe payment option, JSON:API type stripe, adding only a publishable key to the shared payment
 * settings.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "stripe")
public class StripeConfig extends PaymentConfiguration {

    @Json(name = "publishableKey")
    private String publishableKey;

    public String getPublishableKey() {
        return publishableKey;
    }
}
