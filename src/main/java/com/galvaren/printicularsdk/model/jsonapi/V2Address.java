/*
 * Holds the address attributes of an order. Moshi reads and writes each field under its @Json
 * name, and each IAddress getter or setter reads or stores its field as it is, with no trimming or
 * checking. A form can therefore fill the object field by field, and validation sees exactly what
 * was set.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IAddress;
import com.squareup.moshi.Json;

import androidx.annotation.Nullable;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "Address" resource: the contact and delivery address an order was placed with. Built
 * locally to validate the place order form; any part may be null, as the form's fields may be.
 */
@JsonApi(type = "Address")
public class V2Address extends Resource implements IAddress, Serializable {

    @Json(name = "name")
    private String name;

    @Json(name = "emailAddress")
    private String emailAddress;

    @Json(name = "phoneNumber")
    private String phoneNumber;

    /**
     * The two street lines are separate keys; lineTwo stays null unless it is set or sent.
     */
    @Json(name = "lineOne")
    private String lineOne;

    @Json(name = "lineTwo")
    private String lineTwo;

    @Json(name = "postCode")
    private String postCode;

    @Json(name = "city")
    private String city;

    @Json(name = "region")
    private String region;

    /**
     * The country is kept as a plain string; nothing in this class checks it against known
     * territories.
     */
    @Json(name = "country")
    private String country;

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * Each setter stores the value as given, including null or an empty string, so a field the
     * user cleared stays cleared and is not ignored.
     */
    @Override
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Override
    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public void setEmailAddress(@Nullable String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setPhoneNumber(@Nullable String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    @Nullable
    public String getLineOne() {
        return lineOne;
    }

    @Override
    public void setLineOne(@Nullable String lineOne) {
        this.lineOne = lineOne;
    }

    @Override
    @Nullable
    public String getLineTwo() {
        return lineTwo;
    }

    @Override
    public void setLineTwo(@Nullable String lineTwo) {
        this.lineTwo = lineTwo;
    }

    @Override
    @Nullable
    public String getPostCode() {
        return postCode;
    }

    @Override
    public void setPostCode(@Nullable String postCode) {
        this.postCode = postCode;
    }

    @Override
    @Nullable
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(@Nullable String city) {
        this.city = city;
    }

    @Override
    @Nullable
    public String getRegion() {
        return region;
    }

    @Override
    public void setRegion(@Nullable String region) {
        this.region = region;
    }

    @Override
    @Nullable
    public String getCountry() {
        return country;
    }

    @Override
    public void setCountry(@Nullable String country) {
        this.country = country;
    }
}
