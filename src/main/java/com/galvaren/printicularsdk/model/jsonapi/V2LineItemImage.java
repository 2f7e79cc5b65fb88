package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * One image sent with a line item of an order: the uploaded image's URL and its file name (null
 * when it has none).
 */
public class V2LineItemImage implements Serializable {

    /**
     * This is a plain object, not a JSON:API resource: it has no type or id and is embedded in the
     * line item.
     */
    @Json(name = "name")
    private String name;

    @Json(name = "url")
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
