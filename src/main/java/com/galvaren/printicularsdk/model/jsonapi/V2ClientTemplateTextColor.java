package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IColor;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A text colour a client offers for templates, from the client's "templateTextColors"; hex is a
 * colour string such as "#000000". Also built locally for a region colour the client lacks.
 */
@JsonApi(type = "ClientTemplateTextColor")
public class V2ClientTemplateTextColor extends Resource implements IColor, Serializable {

    @Json(name = "name")
    private String name;

    /**
     * Kept as the raw string, e.g. "#000000". Nothing in this class checks its format, so parsing
     * a malformed value into a colour can still fail.
     */
    @Json(name = "hex")
    private String hex;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getHex() {
        return hex;
    }

    @Override
    public void setHex(String hex) {
        this.hex = hex;
    }
}
