/*
 * Holds per-image product settings: the frame, feature, preview and thumbnail flags, a locale, and
 * optional mobile and photo-book metadata. Moshi fills it under the key "metaData" of
 * ProductImage, and the setters change it on the client. The flags default to false and the locale
 * to "en-US" when their keys are absent.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductImageMetaData implements Serializable, IProductImageMetaData {

    public ProductImageMetaData() {
    }

    /**
     * Returns the concrete type. getProductImageFrame returns the same object typed as the
     * interface.
     */
    public ProductImageFrame getFrame() {
        return mFrame;
    }

    @Override
    public String getLocale() {
        // Returns "en-US" when the JSON had no "locale" key, or for a newly constructed instance.
        return locale;
    }

    @Override
    public IProductImageFrame getProductImageFrame() {
        return mFrame;
    }

    @Override
    public Boolean isFeature() {
        // Autoboxes a primitive, so this never returns null.
        return feature;
    }

    @Override
    public Boolean isPreview() {
        return preview;
    }

    @Override
    public Boolean isThumbnail() {
        return thumbnail;
    }

    /**
     * Takes a primitive, so the flag cannot be cleared to null through the setter.
     */
    public void setFeature(boolean feature) {
        this.feature = feature;
    }

    public void setFrame(ProductImageFrame frame) {
        this.mFrame = frame;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMobileMetaData(MobileMetaData mobileMetaData) {
        this.mobileMetaData = mobileMetaData;
    }

    /**
     * Same placement type as the one MobileMetaData holds, but stored separately under the
     * "photoBook" key here.
     */
    public void setPhotoBookMetaData(PhotoBookImageMetaData photoBookMetaData) {
        this.photoBookMetaData = photoBookMetaData;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public MobileMetaData getMobileMetaData() {
        return mobileMetaData;
    }

    @Override
    public PhotoBookImageMetaData getPhotoBookMetaData() {
        return photoBookMetaData;
    }

    @Json(name = "frame")
    private ProductImageFrame mFrame;

    /**
     * Primitive flags default to false, so an absent key reads as false.
     */
    @Json(name = "thumbnail")
    private boolean thumbnail = false;

    @Json(name = "feature")
    private boolean feature = false;

    @Json(name = "preview")
    private boolean preview = false;

    /**
     * Optional nested objects stay null unless their keys appear in the JSON or a setter is
     * called.
     */
    @Json(name = "mobile")
    private MobileMetaData mobileMetaData = null;

    @Json(name = "photoBook")
    private PhotoBookImageMetaData photoBookMetaData = null;

    /**
     * Default used both for new instances and when the key is absent from JSON.
     */
    @Json(name = "locale")
    private String locale = "en-US";

}
