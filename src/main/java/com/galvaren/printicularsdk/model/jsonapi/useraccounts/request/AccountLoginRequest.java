/*
 * Login body with three attributes that Moshi writes under their @Json names. The caller fills
 * each one through its setter, and any that is left unset stays null.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of the login call: the account's email address and password, and this device's id.
 */
@JsonApi(type = "Login")
public class AccountLoginRequest extends Resource implements Serializable {

    @Json(name = "deviceId")
    String deviceId;

    @Json(name = "emailAddress")
    String emailAddress;

    @Json(name = "password")
    String password;

    /**
     * The setters only store values and check neither format nor emptiness, so a blank email
     * address or password goes into the body as given.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
