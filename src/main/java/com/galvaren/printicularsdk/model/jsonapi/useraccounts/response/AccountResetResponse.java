package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of the reset password call: the token from the verified code and the new password.
 */
@JsonApi(type = "Reset")
public class AccountResetResponse extends Resource implements Serializable {

    /**
     * The token from a successful verify code reply for usage "reset".
     */
    @Json(name = "token")
    String token;

    /**
     * Sent as given; nothing here checks its length or content.
     */
    @Json(name = "password")
    String password;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
