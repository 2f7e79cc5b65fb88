/*
 * Territory resource of JSON:API type Territory holding a country code and name; V2Store resolves
 * its territory relationship to this type, and the setters let callers build one by hand.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ITerritory;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Territory")
public class V2Territory extends Resource implements ITerritory, Serializable {

    @Json(name = "countryCode")
    String mCountryCode;

    @Json(name = "countryName")
    String mCountryName;

    /**
     * No-argument constructor, used before the setters or field decoding fill the values.
     */
    public V2Territory() {
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.mCountryName = countryName;
    }
}
