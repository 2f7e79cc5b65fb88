/*
 * Text and colours for one dialog button; the background colour arrives under backgroundColor and
 * the label under text, with colours kept as unparsed strings.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ContentButton implements Serializable {

    @Json(name = "backgroundColor")
    String buttonColor;

    @Json(name = "text")
    String buttonText;

    @Json(name = "textColor")
    String buttonTextColor;

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }
}
