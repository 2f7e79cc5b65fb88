/*
 * Font subtype that also carries the decoded unicodeRange strings, returned as the same array or
 * null when absent.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class Woff2Font extends Font implements Serializable {

    @Json(name = "unicodeRange")
    private String[] unicodeRange;

    public String[] getUnicodeRange() {
        return this.unicodeRange;
    }
}
