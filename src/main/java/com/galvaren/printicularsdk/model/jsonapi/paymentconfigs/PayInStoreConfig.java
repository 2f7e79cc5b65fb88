/*
 * Pay-in-store payment option, JSON:API type pay_in_store, adding a service fee flag and a
 * publishable key to the shared settings.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "pay_in_store")
public class PayInStoreConfig extends PaymentConfiguration {

    @Json(name = "serviceFeePublishableKey")
    private String serviceFeePublishableKey;

    /**
     * Defaults to false when the key is absent.
     */
    @Json(name = "serviceFee")
    private boolean serviceFee = false;

    public String getServiceFeePublishableKey() {
        return serviceFeePublishableKey;
    }

    public boolean isServiceFee() {
        return serviceFee;
    }
}
