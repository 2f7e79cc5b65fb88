package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of the change password call of a logged in user.
 */
@JsonApi(type = "ChangePassword")
public class AccountChangePasswordRequest extends Resource implements Serializable {

    /**
     * Only the new password goes in the body; no current password or user id is carried.
     */
    @Json(name = "password")
    String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
