/*
 * Represents an uploaded image resource of JSON:API type "images". Moshi fills the annotated
 * fields from snake_case keys. The transient fields hold client-side state such as source, sort
 * order, filter, MIME type and transform, which never goes into JSON. Server-side fields such as
 * the timestamps, client ids, device token and user id have getters but no setters, so only
 * deserialization fills them.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.core.models.SourceTypeEnum;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

/**
 * Registers the class under the JSON:API type "images", so documents of that type are read into
 * this class.
 */
@JsonApi(type = "images")
public class Image implements Serializable {

    public Image() {
    }

    public Long getBytesize() {
        // Boxed Long, so this is null when the size was never set or not sent.
        return bytesize;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getCreatedAt() {
        // Timestamp kept as the raw string from "created_at", with no parsing here.
        return createdAt;
    }

    public Integer getCreatorClientId() {
        return creatorClientId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getKey() {
        return key;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Integer getPixelHeight() {
        return pixelHeight;
    }

    public Integer getPixelWidth() {
        return pixelWidth;
    }

    public Integer getSortOrder() {
        // Returns -1 for a newly constructed image until setSortOrder is called, because the field
        // has no JSON key.
        return sortOrder;
    }

    public SourceTypeEnum getSource() {
        // Client-only value, so it is null for any image built purely from JSON.
        return source;
    }

    public String getTransformId() {
        return transformId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUpdaterClientId() {
        return updaterClientId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setBytesize(Long bytesize) {
        this.bytesize = bytesize;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPixelHeight(Integer pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setPixelWidth(Integer pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSource(SourceTypeEnum source) {
        this.source = source;
    }

    public void setTransformId(String transformId) {
        this.transformId = transformId;
    }

    /**
     * Each annotation maps a snake_case wire key to a camelCase field, so renaming a field is safe
     * but changing a name string changes the wire format.
     */
    @Json(name = "bytesize")
    private Long bytesize;

    @Json(name = "checksum")
    private String checksum;

    @Json(name = "created_at")
    private String createdAt;

    @Json(name = "creator_client_id")
    private Integer creatorClientId;

    @Json(name = "device_token")
    private String deviceToken;

    @Json(name = "external_url")
    private String externalUrl;

    @Json(name = "filename")
    private String filename;

    @Json(name = "key")
    private String key;

    @Json(name = "pixel_height")
    private Integer pixelHeight;

    @Json(name = "pixel_width")
    private Integer pixelWidth;

    @Json(name = "updated_at")
    private String updatedAt;

    @Json(name = "updater_client_id")
    private Integer updaterClientId;

    @Json(name = "user_id")
    private Integer userId;

    /**
     * Transient fields are skipped by Moshi and by Java serialization. Their initializers run only
     * through a constructor, so an instance restored by Java deserialization has sortOrder null,
     * not -1.
     */
    private transient SourceTypeEnum source;
    /**
     * -1 marks an image that has not been given a position yet.
     */
    private transient Integer sortOrder = -1;
    private transient String filterName = null;
    private transient String mimeType;
    private transient String transformId = null;
}
