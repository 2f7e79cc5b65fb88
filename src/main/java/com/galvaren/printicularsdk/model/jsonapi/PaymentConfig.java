/*
 * Groups the payment settings of JSON:API type "payment_config". It has three optional
 * sub-configurations keyed "noPayment", "payInStore" and "stripe", and Moshi or the setters fill
 * each one independently.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPaymentConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.NoPaymentConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

/**
 * Registers the class under the JSON:API type "payment_config". Unlike the shipping method, it
 * does not extend Resource.
 */
@JsonApi(type = "payment_config")
public class PaymentConfig  implements Serializable, IPaymentConfig {

    @Override
    public NoPaymentConfig getNoPaymentConfig() {
        // Null when the "noPayment" key was absent. Callers should test each sub-config for null
        // instead of assuming one is set.
        return noPaymentConfig;
    }

    @Override
    public PayInStoreConfig getPayInStoreConfig() {
        return payInStoreConfig;
    }

    @Override
    public StripeConfig getStripeConfig() {
        // Returns the object read from the "stripe" key as it stands, with no defaulting.
        return stripeConfig;
    }

    public void setNoPaymentConfig(NoPaymentConfig noPaymentConfig) {
        this.noPaymentConfig = noPaymentConfig;
    }

    public void setPayInStoreConfig(PayInStoreConfig payInStoreConfig) {
        this.payInStoreConfig = payInStoreConfig;
    }

    public void setStripeConfig(StripeConfig stripeConfig) {
        this.stripeConfig = stripeConfig;
    }

    /**
     * Public no-argument constructor through which Moshi can build an instance. Every sub-config
     * then stays null until it is read or set.
     */
    public PaymentConfig(){

    }

    /**
     * Wire key "noPayment" maps to a field with a different Java name. Keep the annotation when
     * renaming the field.
     */
    @Json(name = "noPayment")
    private NoPaymentConfig noPaymentConfig;

    @Json(name = "payInStore")
    private PayInStoreConfig payInStoreConfig;

    @Json(name = "stripe")
    private StripeConfig stripeConfig;

}
