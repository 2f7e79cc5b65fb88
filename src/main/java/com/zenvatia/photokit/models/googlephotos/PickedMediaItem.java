/*
 * Gson model for one item chosen in the Google Photos picker: its id, its creation time and the
 * media file carrying URL and mime type.
 */
package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickedMediaItem {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("createTime")
    @Expose
    private String createTime;
    @SerializedName("mediaFile")
    @Expose
    private MediaFile mediaFile;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }
}
