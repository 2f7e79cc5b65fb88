/*
 * Body of a content resource: coupon code, image, link, HTML title and message with their colours,
 * plus any dialogs; values are returned as decoded, with no HTML or colour parsing.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ContentData implements Serializable {

    @Json(name = "couponCode")
    String couponCode;

    @Json(name = "dialogs")
    ContentDialog[] dialogs;

    @Json(name = "image")
    Image image;

    @Json(name = "link")
    String link;

    /**
     * The message and title fields hold HTML text taken from the textHtml and titleHtml keys.
     */
    @Json(name = "textHtml")
    String message;

    @Json(name = "textColor")
    String messageColor;

    @Json(name = "titleHtml")
    String title;

    @Json(name = "titleColor")
    String titleColor;

    /**
     * Starts false and stays false when the payload omits the key.
     */
    @Json(name = "redirectToFirstScreen")
    boolean redirectToFirstScreen = false;

    public ContentData() {
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * Returns the decoded array itself, or null when absent.
     */
    public ContentDialog[] getDialogs() {
        return dialogs;
    }

    public Image getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageColor() {
        return messageColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public boolean isRedirectToFirstScreen() {
        return redirectToFirstScreen;
    }
}
