/*
 * Stores the raw frame-type string of a photo-book image and converts it to a FrameType on every
 * read.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPhotoBookImageMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class PhotoBookImageMetaData implements Serializable, IPhotoBookImageMetaData {

    public PhotoBookImageMetaData() {
    }

    @Override
    public FrameType getFrameType() {
        // Converts on every call, so an unknown or missing string gives FrameType.UNKNOWN rather
        // than null.
        return FrameType.fromString(frameType);
    }

    /**
     * Expects the wire form, such as "leftPage", not the enum constant name.
     */
    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    @Json(name = "frameType")
    private String frameType;

}
