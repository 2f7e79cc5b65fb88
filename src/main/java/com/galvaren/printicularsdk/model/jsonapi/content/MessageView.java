/*
 * Banner image, title, message and positive and negative button labels for a warning; the buttons
 * are plain label strings, unlike the ContentButton objects used by dialogs, and absent keys come
 * back as null.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class MessageView implements Serializable {

    @Json(name = "bannerImage")
    Image bannerImage;

    @Json(name = "buttonNegative")
    String buttonNegative;

    @Json(name = "buttonPositive")
    String buttonPositive;

    @Json(name = "message")
    String message;

    @Json(name = "title")
    String title;

    public MessageView() {
    }

    public Image getBannerImage() {
        return bannerImage;
    }

    public String getButtonNegative() {
        return buttonNegative;
    }

    public String getButtonPositive() {
        return buttonPositive;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
