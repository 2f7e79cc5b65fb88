package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IAddress;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * JSON:API "Address" resource: the contact and delivery address an order was placed with. Built
 * locally to validate the place order form; any part may be null.
 */
@JsonApi(type = "Address")
public class V2Address extends Resource implements IAddress, Serializable {

    @Json(name = "name")
    private String name;

    @Json(name = "emailAddress")
    private String emailAddress;

    @Json(name = "phoneNumber")
    private String phoneNumber;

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

    @Json(name = "country")
    private String country;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getLineOne() {
        return lineOne;
    }

    @Override
    public void setLineOne(String lineOne) {
        this.lineOne = lineOne;
    }

    @Override
    public String getLineTwo() {
        return lineTwo;
    }

    @Override
    public void setLineTwo(String lineTwo) {
        this.lineTwo = lineTwo;
    }

    @Override
    public String getPostCode() {
        return postCode;
    }

    @Override
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }
}
