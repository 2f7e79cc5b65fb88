package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IMobileMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Carries mobile-client flags for an image: whether it is a thumbnail, and optional photo-book
 * placement data. Both are read from and written to JSON through Moshi.
 */
public class MobileMetaData implements Serializable, IMobileMetaData {

    @Json(name = "thumbnail")
    private boolean thumbnail = false;

    @Json(name = "photoBook")
    private PhotoBookImageMetaData photoBookMetaData = null;

    @Override
    public Boolean isThumbnail() {
        // Autoboxes the primitive, so this never returns null despite the Boolean return type.
        return thumbnail;
    }

    public void setPhotoBookMetaData(PhotoBookImageMetaData photoBookMetaData) {
        this.photoBookMetaData = photoBookMetaData;
    }

    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public PhotoBookImageMetaData getPhotoBookMetaData() {
        // Null unless the JSON had a "photoBook" object or the setter was called.
        return photoBookMetaData;
    }
}
