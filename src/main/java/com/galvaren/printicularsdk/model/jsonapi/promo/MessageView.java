/*
 * Carries the content of a dialog-style message: a title, a body, positive and negative button
 * labels and a banner image. Moshi maps each field from the JSON key of the same name, and the
 * class offers only getters.
 */
package com.galvaren.printicularsdk.model.jsonapi.promo;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class MessageView implements Serializable {

    public String getButtonNegative() {
        return buttonNegative;
    }

    public BannerImage getBannerImage() {
        return bannerImage;
    }

    @Json(name = "title")
    String title;
    @Json(name = "message")
    String message;
    @Json(name = "buttonPositive")
    String buttonPositive;
    @Json(name = "buttonNegative")
    String buttonNegative;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonPositive() {
        return buttonPositive;
    }

    /**
     * Declared after the getters but mapped like the other fields, since Moshi matches JSON keys
     * by annotation and not by position in the class.
     */
    @Json(name = "bannerImage")
    BannerImage bannerImage;
}
