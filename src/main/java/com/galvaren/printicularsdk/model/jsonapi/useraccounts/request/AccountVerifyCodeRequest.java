/*
 * Carries the three attributes of a verify code request as a JSON:API resource of type VerifyCode.
 * The caller fills them through the setters, and the object is then serialized; nothing here reads
 * them back.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of the verify code call; usageMethod is "register" or "reset".
 */
@JsonApi(type = "VerifyCode")
public class AccountVerifyCodeRequest extends Resource implements Serializable {

    @Json(name = "code")
    String code;

    @Json(name = "emailAddress")
    String emailAddress;

    @Json(name = "usageMethod")
    String usageMethod;

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setUsageMethod(String usageMethod) {
        this.usageMethod = usageMethod;
    }
}
