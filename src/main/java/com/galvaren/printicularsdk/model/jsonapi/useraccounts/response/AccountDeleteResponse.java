/*
 * Holds the one attribute of the anonymize reply, which Moshi fills and callers read through
 * isSuccess.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Reply of the anonymize (delete account) call.
 */
@JsonApi(type = "AnonymizeResponse")
public class AccountDeleteResponse extends Resource implements Serializable {

    /**
     * A primitive, so a reply without this attribute reads as false.
     */
    @Json(name = "success")
    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
