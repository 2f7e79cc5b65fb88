/*
 * Describes a template text font: its name and its ttf and woff2 entries come from JSON, while
 * availability and a local file path are state held only on this object and changed through the
 * setters. The font family, style, URL and weight are all read from the ttf entry; the woff2 entry
 * is only handed out as is.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IFont;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type="ClientTemplateTextFont")
public class V2ClientTemplateTextFont extends Resource implements IFont, Serializable {

    @Json(name = "name")
    private String name;

    /**
     * Not annotated and starts false; setIsAvailable changes it.
     */
    private boolean available = false;

    private String localPathOfFile;

    @Json(name = "ttf")
    private Font ttfFont;

    @Json(name = "woff2")
    private Woff2Font woff2Font;

    public Woff2Font getWoff2Font() {
        return woff2Font;
    }

    /**
     * Requires the ttf entry to be present, as do the style, URL and weight getters, since each
     * dereferences it.
     */
    @Override
    public String getFontFamily() {
        return ttfFont.getFontFamily();
    }

    @Override
    public String getFontStyle() {
        return ttfFont.getFontStyle();
    }

    @Override
    public String getFontUrl() {
        return ttfFont.getFontUrl();
    }

    @Override
    public String getFontWeight() {
        return ttfFont.getFontWeight();
    }

    @Override
    public String getLocalPath() {
        return localPathOfFile;
    }

    @Override
    public String getName() {
        return name;
    }

    public Font getTtfFont() {
        return ttfFont;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void setIsAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public void setLocalPath(String localPathOfFile) {
        this.localPathOfFile = localPathOfFile;
    }

}
