/*
 * Holds payment data read by Moshi, a client secret and a type, and exposes them through IPayment.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPayment;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class V2Payment implements IPayment, Serializable
{
    @Json(name = "clientSecret")
    protected String secret;
    @Json(name = "type")
    protected String type;

    /**
     * Always null; no customer id is stored.
     */
    @Override
    public String getStripeCustomerId()
    {
        return null;
    }

    /**
     * Returns the value read from the clientSecret key.
     */
    @Override
    public String getStripeCustomerSecret()
    {
        return secret;
    }

    /**
     * Always null; no ephemeral key is stored.
     */
    @Override
    public String getStripeEthemeralKey()
    {
        return null;
    }

    @Override
    public String getType()
    {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
}
