/*
 * Maps a JSON:API resource of type "promo" to display settings, scheduling strings, a coupon code
 * and region data, read through Moshi annotations. Three optional warning objects each pair a
 * Condition with a MessageView. The promoTerritories relationship holds only references, and its
 * getter resolves them against the resource's context. Most scalar fields have a getter and
 * setter, but the warnings and print service ids are read-only.
 */
package com.galvaren.printicularsdk.model.jsonapi.promo;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "promo")
public class Promo extends Resource {

    @Json(name = "name")
    String name;
    @Json(name = "promoType")
    String promoType;
    @Json(name = "timeZone")
    String timeZone;
    @Json(name = "status")
    String status;
    @Json(name = "startDate")
    String startDate;
    @Json(name = "endDate")
    String endDate;
    @Json(name = "bodyTitle")
    String bodyTitle;
    @Json(name = "bodyText")
    String bodyText;
    @Json(name = "buttonText")
    String buttonText;
    @Json(name = "buttonColor")
    String buttonColor;
    @Json(name = "bannerImage")
    BannerImage bannerImage;
    /**
     * A primitive boolean, so a missing key leaves it false.
     */
    @Json(name = "redirectToFirstScreen")
    boolean redirectToFirstScreen;
    /**
     * Starts as null, so a promo without a couponCode key reports null from getCouponCode.
     */
    @Json(name = "couponCode")
    String couponCode = null;
    @Json(name = "buttonTextColor")
    String buttonTextColor;
    /**
     * Reads the singular JSON key "region" into the field that getRegions and setRegions expose;
     * it is one String, not a list.
     */
    @Json(name = "region")
    String regions;
    /**
     * Each warning stays null when its key is absent, and no setter exists for any of them.
     */
    @Json(name = "discountWarning")
    DiscountWarning discountWarning;
    @Json(name = "deliveryWarning")
    DeliveryWarning deliveryWarning;
    @Json(name = "pickupWarning")
    PickupWarning pickupWarning;
    /**
     * getPrintServiceIds hands back this same array reference.
     */
    @Json(name = "printServiceIds")
    String[] printServiceIds;

    /**
     * Holds relationship references, not PromoTerritory objects; getPromoTerritories resolves
     * them.
     */
    @Json(name = "promoTerritories")
    private HasMany<PromoTerritory> promoTerritories;

    /**
     * Returns null when the relationship is absent; otherwise it resolves the references against
     * the context this resource came from.
     */
    public List<PromoTerritory> getPromoTerritories() {
        return (promoTerritories != null) ? (promoTerritories.get(getContext())) : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBodyTitle() {
        return bodyTitle;
    }

    public void setBodyTitle(String bodyTitle) {
        this.bodyTitle = bodyTitle;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public boolean isRedirectToFirstScreen() {
        return redirectToFirstScreen;
    }

    public void setRedirectToFirstScreen(boolean redirectToFirstScreen) {
        this.redirectToFirstScreen = redirectToFirstScreen;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public BannerImage getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(BannerImage bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getRegions() {
        return regions;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }

    public DiscountWarning getDiscountWarning() {
        return discountWarning;
    }

    public DeliveryWarning getDeliveryWarning() {
        return deliveryWarning;
    }

    public PickupWarning getPickupWarning() {
        return pickupWarning;
    }

    public String[] getPrintServiceIds() {
        return printServiceIds;
    }
}
