/*
 * Holds per-product settings decoded from JSON, with each field tied to its key by a Moshi @Json
 * name, and exposes them through IProductMetaData plus a few extra getters. Nested objects such as
 * render, cart, mobile, photoBook and card are bound to their own types and returned as stored, so
 * each is null when its key is absent. Several getters derive a value instead of returning a
 * field. Frame status combines two flags, the default filter string is matched against the Filter
 * enum, and the template id is turned from an Integer into a String.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ICard;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaDataCart;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductMetaData implements Serializable, IProductMetaData {

    @Json(name="render")
    private ProductRender mProductRender;

    @Json(name="frame")
    private boolean mWithFrame;

    @Json(name="frameAndroidMultiRetailer")
    private boolean mWithFrameAndroidMultiRetailer;

    @Json(name="requireEditing")
    private boolean requiresEditing = false;
    /**
     * The field starts as false, so a product whose JSON has no "requireEditing" key reports that
     * it does not require editing.
     */
    public boolean requiresEditing() { return requiresEditing; }

    @Json(name="orientationOverride")
    private OrientationOverride orientationOverride;

    public OrientationOverride getOrientationOverride() {
        return orientationOverride;
    }

    public void setOrientationOverride(OrientationOverride orientationOverride) {
        this.orientationOverride = orientationOverride;
    }

    public enum OrientationOverride{
        @Json(name="portrait") PORTRAIT,
        @Json(name="landscape") LANDSCAPE
    }

    public enum Filter {
        BLACK_AND_WHITE("black_and_white"),
        HIGH_CONTRAST("high_contrast"),
        SEPIA("sepia"),
        WARM("warm"),
        COOL("cool"),
        SIMPLE_WARM("simple_warm"),
        SIMPLE_COOL("simple_cool"),
        BOOST("boost");


        private final String name;

        Filter(String name) {
            this.name = name;
        }
        /**
         * Scans all eight constants and compares the stored string exactly, with case mattering.
         * For example, "sepia" gives SEPIA, while "Sepia" gives null. A null value also gives
         * null, because equals(null) is false, and no exception is thrown.
         */
        public static Filter fromString(String value) {
            for (Filter filter : Filter.values()) {
                if (filter.name.equals(value)) {
                    return filter;
                }
            }
            return null;
        }
    }

    /**
     * Required to enable Image Filter usage
     */
    @Json(name="enableImageFilters")
    private boolean enableImageFilters = false;
    public boolean imageFiltersEnabled() { return enableImageFilters; }

    @Json(name="defaultImageFilter")
    private String defaultImageFilter = null;
    /**
     * The stored string is converted again on every call. An absent key or an unrecognised name
     * yields null rather than a fallback filter.
     */
    public Filter getDefaultImageFilter() { return Filter.fromString(defaultImageFilter); }

    @Json(name="ratioOverride")
    private String ratioOverride;

    @Json(name="subCategoryId")
    private String subCategoryId;

    @Json(name="mobile")
    private ProductMobileMetaData mobileMetaData = null;
    public ProductMobileMetaData getMobileMetaData() {return mobileMetaData;}

    @Json(name="photoBook")
    private PhotoBookMetaData photoBookMetaData = null;
    public PhotoBookMetaData getPhotoBookMetaData() {return photoBookMetaData;}

    @Json(name="cart")
    private ProductMetaDataCart cart = null;

    @Json(name="defaultProductTemplateId")
    private Integer defaultProductTemplateId = null;

    @Json(name="productTemplateCategoryOverride")
    private String templateCategoryOverride = null;

    @Override
    public String getTemplateCategoryOverride() {
        return templateCategoryOverride;
    }

    /**
     * The id is stored as an Integer but returned as a String, so 42 becomes "42" and a missing id
     * stays null.
     */
    @Override
    public String getDefaultProductTemplateId() {return defaultProductTemplateId == null ? null : defaultProductTemplateId.toString(); }

    @Json(name="card")
    private Card card;

    @Json(name="wrap")
    private Integer mWrap;

    @Override
    public Integer getWrap() {
        return mWrap;
    }


    public void setMobileMetaData(ProductMobileMetaData mobileMetaData) { this.mobileMetaData = mobileMetaData; }

    public void setPhotoBookMetaData(PhotoBookMetaData photoBookMetaData) { this.photoBookMetaData = photoBookMetaData; }

    @Override
    public ProductRender getProductRender() { return this.mProductRender; }
    /**
     * True when either frame flag is set. Both are primitive booleans, so each counts as false
     * when its key is missing.
     */
    public boolean isWithFrame() {
        return mWithFrame || mWithFrameAndroidMultiRetailer;
    }
    public String getRatioOverride() {
        return ratioOverride;
    }
    public String getSubCategoryId() {
        return subCategoryId;
    }

    @Override
    public IProductMetaDataCart getCartMetaData() {
        return cart;
    }

    @Override
    public Boolean hasFrame() {
        // Boxes the primitive result of isWithFrame, so this interface getter never returns null.
        return isWithFrame();
    }

    @Override
    public String getSubcategoryId() {
        // Returns the same field as getSubCategoryId; this spelling, with a lowercase c, is the
        // one the interface uses.
        return getSubCategoryId();
    }

    @Json(name = "enableRemovalWarning")
    Boolean enableRemovalWarning = false;
    @Override
    public boolean enableRemovalWarning() {
        // Unboxes the Boolean field, which starts as false when the key is absent.
        return enableRemovalWarning;
    }

    @Json(name = "defaultTransformationId")
    String defaultTransformationId = null;
    @Override
    public String getDefaultTransformationId() {
        return defaultTransformationId;
    }

    @Json(name = "backupTransformationId")
    String backupTransformationId = null;
    @Override
    public String getBackupTransformationId() {
        return backupTransformationId;
    }

    @Override
    public ICard getCard() {
        return card;
    }
}
