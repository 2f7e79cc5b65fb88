/*
 * Pay-in-store payment choice, sent as JSON:API type "payInStore" with one optIn flag that starts
 * false until decoding or setOptIn changes it.
 */
package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "payInStore")
public class PayInStorePayment extends OrderPayment {

    @Json(name = "optIn")
    Boolean optIn = false;

    public boolean isOptIn() {
        return optIn;
    }

    public void setOptIn(boolean optIn) {
        this.optIn = optIn;
    }
}
