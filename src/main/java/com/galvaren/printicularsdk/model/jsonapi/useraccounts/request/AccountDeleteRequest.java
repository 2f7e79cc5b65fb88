/*
 * Request body whose only attribute is the email address, which Moshi writes under "emailAddress".
 * The field stays null until the setter is called.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of the anonymize (delete account) call.
 */
@JsonApi(type = "Anonymize")
public class AccountDeleteRequest extends Resource implements Serializable {

    @Json(name = "emailAddress")
    String emailAddress;

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
