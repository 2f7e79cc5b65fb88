package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Reply of the verify code call: whether the code was right, and the token for the next step.
 */
@JsonApi(type = "VerifyCodeResponse")
public class AccountVerifyCodeResponse extends Resource implements Serializable {

    /**
     * A primitive, so a reply without the field counts as a wrong code.
     */
    @Json(name = "success")
    boolean success;

    @Json(name = "token")
    String token;

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
