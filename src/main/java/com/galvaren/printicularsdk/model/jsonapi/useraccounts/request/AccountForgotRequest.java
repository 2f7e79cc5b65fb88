package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of the forgot password call; the server emails a reset code to the address.
 */
@JsonApi(type = "Forgot")
public class AccountForgotRequest extends Resource implements Serializable {

    /**
     * Both attributes go in the body; one never set is left null, so set deviceId as well as the
     * address.
     */
    @Json(name = "emailAddress")
    String emailAddress;

    @Json(name = "deviceId")
    String deviceId;

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
