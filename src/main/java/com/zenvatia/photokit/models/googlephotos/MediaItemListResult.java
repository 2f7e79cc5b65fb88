/*
 * Gson model for one page of a media item listing: the items plus a token for requesting the next
 * page.
 */
package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaItemListResult {
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    @SerializedName("mediaItems")
    @Expose
    private List<MediaItem> mediaItems = null;

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
