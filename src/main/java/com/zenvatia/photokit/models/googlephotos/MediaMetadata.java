package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a library media item's metadata. The API sends width and height as strings of
 * digits, which Gson reads into the int fields.
 */
public class MediaMetadata {
    /**
     * Kept as the string the API sends; not parsed here.
     */
    @SerializedName("creationTime")
    @Expose
    private String creationTime;
    /**
     * Gson leaves 0 when the field is missing and throws a JsonSyntaxException for a string that
     * is not a number.
     */
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;
    /**
     * Present only for photos; null for videos.
     */
    @SerializedName("photo")
    @Expose
    private PhotoInfo photoInfo;

    public String getCreationTime() {
        return creationTime;
    }

    public int getHeight() {
        return height;
    }

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public int getWidth() {
        return width;
    }
}
