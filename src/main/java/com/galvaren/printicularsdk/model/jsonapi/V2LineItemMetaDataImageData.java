/*
 * Holds the data of one image, which Moshi reads and writes under each field's @Json name. The
 * IImageData getters and setters pass values straight through. The transform and filter accessors
 * are not part of that interface, so code holding only an IImageData cannot reach them.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IImageData;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * The data of one image of a line item, sent in the line item's metadata: where it was uploaded,
 * its size, type, checksum and source, and the transform or filter applied to it (null when none).
 */
public class V2LineItemMetaDataImageData implements IImageData, Serializable {

    @Json(name = "url")
    private String url;

    /**
     * Height, width and fileLength are primitive ints, so a key missing from the JSON reads as 0,
     * and an unset value is written as 0 rather than being left out.
     */
    @Json(name = "height")
    private int height;

    @Json(name = "width")
    private int width;

    @Json(name = "mimeType")
    private String mimeType;

    @Json(name = "fileName")
    private String fileName;

    @Json(name = "hash")
    private String hash;

    @Json(name = "fileLength")
    private int fileLength;

    @Json(name = "source")
    private String source;

    /**
     * The transform type id and filter name are null unless they are set or sent, which means no
     * transform or no filter.
     */
    @Json(name = "imageTransformTypeId")
    private String imageTransformTypeId;

    @Json(name = "imageFilterName")
    private String imageFilterName;

    /**
     * Each getter returns its field as stored, and each setter overwrites it without checks, so
     * the last value set wins.
     */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getHash() {
        return hash;
    }

    @Override
    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public int getFileLength() {
        return fileLength;
    }

    @Override
    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * This accessor and the three after it are not in IImageData, so a caller needs this class
     * type to read or set the transform or filter.
     */
    public String getImageTransformTypeId() {
        return imageTransformTypeId;
    }

    public void setImageTransformTypeId(String imageTransformTypeId) {
        this.imageTransformTypeId = imageTransformTypeId;
    }

    public String getImageFilterName() {
        return imageFilterName;
    }

    public void setImageFilterName(String imageFilterName) {
        this.imageFilterName = imageFilterName;
    }
}
