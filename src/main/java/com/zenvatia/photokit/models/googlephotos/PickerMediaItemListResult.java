/*
 * Gson model for one page of picked media items, together with the token for fetching the next
 * page.
 */
package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
Model object that represents a list of Picked Media Items.
 */
public class PickerMediaItemListResult {
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    @SerializedName("mediaItems")
    @Expose
    private List<PickedMediaItem> pickedMediaItems = null;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<PickedMediaItem> getPickedMediaItems() {
        return pickedMediaItems;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
