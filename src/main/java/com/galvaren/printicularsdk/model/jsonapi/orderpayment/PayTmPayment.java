/*
 * PayTm payment record of JSON:API type "payTm", whose processed flag starts false and can be set
 * by decoding or by setProcessed.
 */
package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "payTm")
public class PayTmPayment extends OrderPayment {

    @Json(name = "processed")
    Boolean processed = false;

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
