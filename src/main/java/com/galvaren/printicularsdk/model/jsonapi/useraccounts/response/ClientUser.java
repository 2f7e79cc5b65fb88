package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.galvaren.printicularsdk.model.jsonapi.V2Order;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The signed in user: sent to update the profile, returned by login, confirm, reset, change
 * password and get account (the last with the user's orders). The token is the user's session
 * token; it is null in replies that don't start a session.
 */
@JsonApi(type = "ClientUser")
public class ClientUser extends Resource implements Serializable {

    @Json(name = "emailAddress")
    String emailAddress;

    @Json(name = "name")
    String name;

    @Json(name = "phoneNumber")
    String phoneNumber;

    @Json(name = "token")
    String token;

    /**
     * Holds only the linked ids; getOrders resolves them against the document.
     */
    @Json(name = "orders")
    HasMany<V2Order> orders;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    /**
     * The orders resolved against the document this user came in; null when the reply has no
     * orders relationship.
     */
    public List<V2Order> getOrders() {
        // A missing relationship gives null, which is not the same as an empty list of orders.
        if (orders == null) return null;
        // A fresh list on each call, so callers may change it without touching the relationship.
        return new ArrayList<>(orders.get(this.getDocument()));
    }
}
