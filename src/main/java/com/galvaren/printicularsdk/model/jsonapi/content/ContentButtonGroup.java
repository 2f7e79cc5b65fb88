/*
 * Holds up to three optional dialog buttons keyed negative, neutral and positive in JSON; any
 * button missing from the payload is returned as null.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ContentButtonGroup implements Serializable {

    @Json(name = "negative")
    ContentButton negativeButton;

    @Json(name = "neutral")
    ContentButton neutralButton;

    @Json(name = "positive")
    ContentButton positiveButton;

    public ContentButtonGroup() {
    }

    public ContentButton getNegativeButton() {
        return negativeButton;
    }

    public ContentButton getNeutralButton() {
        return neutralButton;
    }

    public ContentButton getPositiveButton() {
        return positiveButton;
    }
}
