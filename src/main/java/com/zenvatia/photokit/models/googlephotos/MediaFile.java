/*
 * Gson model for a media file in a Google Photos response, holding base URL, file name, metadata
 * and mime type. Each field is bound to its JSON key by SerializedName, and Expose marks it for
 * Gson builders that exclude unmarked fields.
 */
package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaFile {
    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;
    @SerializedName("filename")
    @Expose
    private String filename;
    /**
     * The annotation, not the field name, sets the JSON key mediaFileMetadata, so the differently
     * spelled field can be renamed but the key must match the JSON.
     */
    @SerializedName("mediaFileMetadata")
    @Expose
    private MediaFileMetaData mediaFileMetaData;
    @SerializedName("mimeType")
    @Expose
    private String mimeType;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getFilename() {
        return filename;
    }

    public MediaFileMetaData getMediaFileMetadata() {
        return mediaFileMetaData;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setMediaFileMetadata(MediaFileMetaData mediaFileMetaData) {
        this.mediaFileMetaData = mediaFileMetaData;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
