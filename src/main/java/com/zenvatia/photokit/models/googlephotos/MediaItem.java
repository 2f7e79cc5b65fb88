package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a Google Photos library media item, as returned by mediaItems/{id}.
 */
public class MediaItem {
    /**
     * Unlike baseUrl this does not expire, so keep the id and fetch the item again for a fresh
     * URL.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Expires; "=d" or "=wW-hH" is appended to ask for the original or a bounded size.
     */
    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;
    /**
     * Can be a video type as well as an image one.
     */
    @SerializedName("mimeType")
    @Expose
    private String mimeType;
    /**
     * Null when the response leaves it out.
     */
    @SerializedName("mediaMetadata")
    @Expose
    private MediaMetadata mediaMetadata;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public MediaMetadata getMediaMetadata() {
        return mediaMetadata;
    }

    public String getMimeType() {
        return mimeType;
    }
}
