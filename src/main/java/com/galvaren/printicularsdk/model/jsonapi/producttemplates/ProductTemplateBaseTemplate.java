/*
 * Nested object giving the URL of a page's base template, read from the key url.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductTemplateBaseTemplate implements Serializable {

    @Json(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
