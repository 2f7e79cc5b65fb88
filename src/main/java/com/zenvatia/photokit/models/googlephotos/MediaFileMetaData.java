package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the pixel size of a file chosen in the picker.
 */
public class MediaFileMetaData {
    /**
     * Primitives, so a missing size reads as 0; check before dividing for an aspect ratio.
     */
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
