package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * One line of a content dialog's list: an icon name (e.g. "pickup", "delivery") and its text.
 */
public class ContentListItem implements Serializable {

    /**
     * icon is a name, not a URL. Either value may be null when absent.
     */
    @Json(name = "icon")
    String icon;

    @Json(name = "text")
    String text;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
