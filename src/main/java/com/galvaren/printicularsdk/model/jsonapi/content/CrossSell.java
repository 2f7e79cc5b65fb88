/*
 * Cross-sell block embedded in a content resource: title, body text, an image with alt text, and
 * an action button label and URL. Every field is a plain decoded value with a matching setter, so
 * an instance can be filled from JSON or in code.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class CrossSell implements Serializable {

    @Json(name = "actionButtonText")
    String actionButtonText;

    /**
     * Kept as the raw string, with no URL validation.
     */
    @Json(name = "actionButtonUrl")
    String actionButtonUrl;

    @Json(name = "image")
    Image image;

    @Json(name = "imageAltText")
    String imageAltText;

    @Json(name = "textBody")
    String textBody;

    @Json(name = "textTitle")
    String textTitle;

    /**
     * No-argument constructor lets an instance start empty and be filled through the setters.
     */
    public CrossSell() {
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public String getActionButtonUrl() {
        return actionButtonUrl;
    }

    public Image getImage() {
        return image;
    }

    public String getImageAltText() {
        return imageAltText;
    }

    public String getTextBody() {
        return textBody;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public void setActionButtonText(String actionButtonText) {
        this.actionButtonText = actionButtonText;
    }

    public void setActionButtonUrl(String actionButtonUrl) {
        this.actionButtonUrl = actionButtonUrl;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setImageAltText(String imageAltText) {
        this.imageAltText = imageAltText;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }
}
