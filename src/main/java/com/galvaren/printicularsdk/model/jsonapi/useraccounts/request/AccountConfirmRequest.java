package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of the register confirm call: the token from the verified code and the chosen password.
 */
@JsonApi(type = "RegisterConfirm")
public class AccountConfirmRequest extends Resource implements Serializable {

    /**
     * The token is a body attribute and separate from the Authorization header. Set both values
     * before sending.
     */
    @Json(name = "token")
    String token;

    @Json(name = "password")
    String password;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
