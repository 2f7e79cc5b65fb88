/*
 * Wraps the cover metadata of a photo book under the JSON key "cover".
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPhotoBookMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class PhotoBookMetaData implements Serializable, IPhotoBookMetaData {

    public PhotoBookMetaData() {
    }

    public void setCover(CoverMetaData cover) {
        this.cover = cover;
    }

    @Override
    public CoverMetaData getCover() {
        // Null when the JSON had no "cover" object or setCover was never called.
        return cover;
    }

    /**
     * Typed as the concrete CoverMetaData, so Moshi can build it from JSON.
     */
    @Json(name = "cover")
    private CoverMetaData cover;

}
