/*
 * Attribute object for an app notification inside a content resource. It is annotated with
 * JSON:API type standardAppNotification but does not extend Resource, so it has no document or
 * relationships. It carries banner, body text, button styling, a coupon code, a redirect flag and
 * three optional warnings, plus a version check decoded from the minVersion key. Every field has a
 * getter and a setter that read or replace it directly.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "standardAppNotification")
public class StandardAppNotification implements Serializable {

    @Json(name = "bannerImage")
    Image bannerImage;

    @Json(name = "bodyText")
    String bodyText;

    @Json(name = "bodyTitle")
    String bodyTitle;

    @Json(name = "buttonColor")
    String buttonColor;

    @Json(name = "buttonText")
    String buttonText;

    @Json(name = "buttonTextColor")
    String buttonTextColor;

    @Json(name = "couponCode")
    String couponCode;

    @Json(name = "deliveryWarning")
    DeliveryWarning deliveryWarning;

    /**
     * Uses ConditionMessageView, which has the same condition and messageView keys as the other
     * two warnings.
     */
    @Json(name = "discountWarning")
    ConditionMessageView discountWarning;

    /**
     * Typed as DeliveryWarning, so the pickup warning is decoded with that shape; PickupWarning
     * has the same keys.
     */
    @Json(name = "pickupWarning")
    DeliveryWarning pickupWarning;

    /**
     * The minVersion key is read into a VersionCheck, whose only decoded member is the android
     * entry.
     */
    @Json(name = "minVersion")
    VersionCheck versionCheck;

    /**
     * False when the key is absent.
     */
    @Json(name = "redirectToFirstScreen")
    boolean redirectToFirstScreen = false;

    /**
     * No-argument constructor; the setters can then fill any field, so a notification can be built
     * without JSON.
     */
    public StandardAppNotification() {}

    public Image getBannerImage() {
        return bannerImage;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getBodyTitle() {
        return bodyTitle;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public DeliveryWarning getDeliveryWarning() {
        return deliveryWarning;
    }

    public ConditionMessageView getDiscountWarning() {
        return discountWarning;
    }

    public DeliveryWarning getPickupWarning() {
        return pickupWarning;
    }

    public VersionCheck getVersionCheck() {
        return versionCheck;
    }

    public boolean isRedirectToFirstScreen() {
        return redirectToFirstScreen;
    }

    public void setBannerImage(Image bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setBodyTitle(String bodyTitle) {
        this.bodyTitle = bodyTitle;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDeliveryWarning(DeliveryWarning deliveryWarning) {
        this.deliveryWarning = deliveryWarning;
    }

    public void setDiscountWarning(ConditionMessageView discountWarning) {
        this.discountWarning = discountWarning;
    }

    public void setPickupWarning(DeliveryWarning pickupWarning) {
        this.pickupWarning = pickupWarning;
    }

    public void setRedirectToFirstScreen(boolean redirectToFirstScreen) {
        this.redirectToFirstScreen = redirectToFirstScreen;
    }

    public void setVersionCheck(VersionCheck versionCheck) {
        this.versionCheck = versionCheck;
    }
}
