/*
 * JSON:API resource of type content describing a promotion or notification. Embedded attribute
 * objects such as the app notification, content data and cross sell are decoded directly.
 * Territories and print services are HasMany relationships resolved on each access against the
 * owning document. Dates and time zone stay as raw strings with no parsing. The promo type
 * accessors read and write the same contentType field.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.galvaren.printicularsdk.model.jsonapi.V2PrintService;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "content")
public class Content extends Resource implements Serializable {

    @Json(name = "standardAppNotification")
    StandardAppNotification appNotification;

    @Json(name = "content")
    ContentData contentData;

    @Json(name = "contentTerritories")
    private HasMany<ContentTerritory> contentTerritories;

    @Json(name = "contentType")
    String contentType;

    @Json(name = "crossSell")
    CrossSell crossSell;

    @Json(name = "endDate")
    String endDate;

    @Json(name = "name")
    String name;

    @Json(name = "printServices")
    private HasMany<V2PrintService> printServices;

    @Json(name = "startDate")
    String startDate;

    @Json(name = "timeZone")
    String timeZone;

    public StandardAppNotification getAppNotification() {
        return appNotification;
    }

    public ContentData getContentData() {
        return contentData;
    }

    /**
     * Returns null when the relationship was absent; otherwise each call resolves the referenced
     * resources through getDocument.
     */
    public List<ContentTerritory> getContentTerritories() {
        return contentTerritories != null ? contentTerritories.get(getDocument()) : null;
    }

    public String getContentType() {
        return contentType;
    }

    public CrossSell getCrossSell() {
        return crossSell;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public List<V2PrintService> getPrintServices() {
        return printServices != null ? printServices.get(getDocument()) : null;
    }

    /**
     * Resolves the same relationship as getPrintServices and gives the same result.
     */
    public List<V2PrintService> getPrintServicesList() {
        return printServices != null ? printServices.get(getDocument()) : null;
    }

    /**
     * Alias of getContentType: both use contentType, so setPromoType and setContentType overwrite
     * each other.
     */
    public String getPromoType() {
        return contentType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setAppNotification(StandardAppNotification appNotification) {
        this.appNotification = appNotification;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCrossSell(CrossSell crossSell) {
        this.crossSell = crossSell;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromoType(String promoType) {
        this.contentType = promoType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
