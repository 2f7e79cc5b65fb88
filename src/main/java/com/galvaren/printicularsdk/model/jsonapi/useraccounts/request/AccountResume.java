package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body and reply of the resume login call: the device id goes out, a user token may come back.
 */
@JsonApi(type = "ResumeLogin")
public class AccountResume extends Resource implements Serializable {

    /**
     * Only this field goes out in the body; the reply fills token.
     */
    @Json(name = "deviceId")
    String deviceId;

    /**
     * Null when the reply carries no token, so check it before use.
     */
    @Json(name = "token")
    String token;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }
}
