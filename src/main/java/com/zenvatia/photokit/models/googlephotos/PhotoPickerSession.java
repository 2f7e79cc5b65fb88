package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
    Model for a session that is used to give access to a picker from Google Photos.
 */
public class PhotoPickerSession {

    /**
     * Session id, as read from the JSON response.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("pickerUri")
    @Expose
    private String pickerUri;
    /**
     * Read from JSON only, having no setter; false until the response reports items as set.
     */
    @SerializedName("mediaItemsSet")
    @Expose
    private boolean mediaItemsSet;

    public String getId() {
        return id;
    }

    public boolean getMediaItemsSet() { return mediaItemsSet; }

    public String getPickerUri() {
        return pickerUri;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPickerUri(String pickerUri) {
        this.pickerUri = pickerUri;
    }
}
