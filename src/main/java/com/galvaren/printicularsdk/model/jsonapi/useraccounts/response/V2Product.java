/*
 * Maps a JSON:API resource of type "Product" that holds catalog data: codes, names, physical and
 * pixel sizes, image limits and timestamps. The prices, images and tags are relationships resolved
 * against the parsed document. getWidth and getHeight swap the stored physical size when its
 * orientation disagrees with the pixel size, using a flag that checkWidthHeightMatch recomputes on
 * each call. Render size, wrap and frame values come from a separate ProductMetaData object, which
 * is apart from the raw meta_data JSON buffer.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.galvaren.printicularsdk.model.jsonapi.Price;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.ProductTag;
import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Product")
public class V2Product extends Resource {

    /**
     * Starts as an empty ProductMetaData, so the render, wrap and frame getters have an object to
     * call before setProductMetaData replaces it; nothing in this class fills it from mMetaData.
     */
    private ProductMetaData mProductMetaData = new ProductMetaData();

    @Json(name = "print_service_id")
    Integer mPrintServiceId;

    @Json(name = "category_id")
    Integer mCategoryId;

    @Json(name = "product_code")
    String mProductCode;

    @Json(name = "secondary_product_code")
    String mSecondaryProductCode;

    @Json(name = "name")
    String mName;

    @Json(name = "short_description")
    String mShortDescription;

    @Json(name = "long_description")
    String mLongDescription;

    @Json(name = "size")
    String mSize;

    @Json(name = "width")
    Double mWidth;

    @Json(name = "height")
    Double mHeight;

    @Json(name = "pixel_width")
    Integer mPixelWidth;

    @Json(name = "pixel_height")
    Integer mPixelHeight;

    @Json(name = "minimum_resolution")
    Integer mMinimumResolution;

    @Json(name = "metric")
    Boolean mMetric;

    @Json(name = "max_images")
    Integer mMaxImages;

    @Json(name = "min_images")
    Integer mMinImages;

    @Json(name = "position")
    Integer mPosition;

    @Json(name = "parent_product_id")
    Integer mParentProductId;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    @Json(name = "deleted_at")
    String mDeletedAt;

    @Json(name = "checksum")
    String mCheckSum;

    @Json(name = "category_name")
    String mCategoryName;

    /**
     * Starts true and is rewritten by checkWidthHeightMatch before each use in getWidth and
     * getHeight, so its stored value between calls has no other meaning.
     */
    private boolean mDoWidthHeightMatchPixelWidthHeight = true;

    /**
     * These three hold relationship references; the matching getters resolve them against the
     * parsed document, or return null when a relationship is absent.
     */
    private @Json(name = "prices") HasMany<Price> mPrices;
    private @Json(name = "product_images") HasMany<ProductImage> mProductImages;
    private @Json(name = "product_tags") HasMany<ProductTag> mProductTags;
    /**
     * Keeps the meta_data value as unparsed JSON, reachable only through getMetaData and
     * setMetaData.
     */
    @Json(name = "meta_data")
    private JsonBuffer mMetaData;

    /**
     * Resolves against getDocument, the document this resource was parsed in.
     */
    public List<Price> getPrices() {
        return (mPrices != null)?(mPrices.get(getDocument())):null;
    }

    public List<ProductImage> getProductImages() {
        return (mProductImages != null)?(mProductImages.get(getDocument())):null;
    }

    public List<ProductTag> getProductTags() {
        return (mProductTags != null)?(mProductTags.get(getDocument())):null;
    }

    public Integer getPrintServiceId() {
        return mPrintServiceId;
    }

    public Integer getParentProductId() {
        return mParentProductId;
    }

    public Integer getCategoryId() {
        return mCategoryId;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getSecondaryProductCode() {
        return mSecondaryProductCode;
    }

    public String getName() {
        return mName;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    /**
     * Example: with width 6, height 4, pixel width 1200 and pixel height 1800, the physical size
     * is landscape but the pixels are portrait, so this returns 4 and getHeight returns 6. Returns
     * null unless both physical sizes are set.
     */
    public Double getWidth() {
        if (mWidth != null && mHeight != null) {
            checkWidthHeightMatch();
            return mDoWidthHeightMatchPixelWidthHeight ? mWidth : mHeight;
        } else {
            return null;
        }
    }

    /**
     * Mirrors getWidth: it returns the stored height when the orientations match and the stored
     * width when they differ, or null if either physical size is missing.
     */
    public Double getHeight() {
        if (mHeight != null && mWidth != null) {
            checkWidthHeightMatch();
            return mDoWidthHeightMatchPixelWidthHeight ? mHeight : mWidth;
        } else {
            return null;
        }
    }

    public Integer getPixelWidth() {
        return mPixelWidth;
    }

    public Integer getPixelHeight() {
        return mPixelHeight;
    }

    public Integer getMinimumResolution() {
        return mMinimumResolution;
    }

    /**
     * Returns the stored Boolean as is, null included.
     */
    public Boolean getMetric() {
        return mMetric != null ? mMetric: null;
    }

    public Integer getMaxImages() {
        return mMaxImages;
    }

    public Integer getMinImages() {
        return mMinImages;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getDeletedAt() {
        return mDeletedAt;
    }

    public String getCheckSum() {
        return mCheckSum;
    }

    public Integer getPosition() {
        return mPosition;
    }

    /**
     * The orientation flag is not touched here; the next getWidth or getHeight call recomputes it
     * from the new values.
     */
    public void setWidth(double width) {
        mWidth = width;
    }

    public void setHeight(double height) {
        mHeight = height;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    /**
     * Reads from mProductMetaData, not from the meta_data JSON buffer.
     */
    public Integer getRenderWidth() {
        return mProductMetaData.getProductRender().getWidth();
    }

    public Integer getRenderHeight() {
        return mProductMetaData.getProductRender().getHeight();
    }

    /**
     * Maps a missing wrap to 0, so the WithWraps getters add nothing for it.
     */
    public Integer getWrap() {
        Integer wrapValue = mProductMetaData.getWrap();
        return wrapValue == null ? 0 : wrapValue;
    }

    public JsonBuffer getMetaData() {
        return mMetaData;
    }

    public void setMetaData(JsonBuffer metaData) {
        mMetaData = metaData;
    }

    // Width and height are kept as given only when the physical and the pixel sizes are both landscape (or square)
    // or both portrait;
    // missing values count as a match.
    private void checkWidthHeightMatch() {
        if (mPixelWidth == null || mPixelHeight == null || mWidth == null || mHeight == null) {
            mDoWidthHeightMatchPixelWidthHeight = true;
        } else {
            // Example: width 5 equals height 5 counts as landscape, and pixel size 1000 by 1200 is
            // portrait, so the flag becomes false and the getters swap.
            mDoWidthHeightMatchPixelWidthHeight =
                    (mWidth >= mHeight) == (mPixelWidth >= mPixelHeight);
        }
    }

    /**
     * Adds the wrap on both sides: pixel width 1200 with wrap 50 gives 1200 + 100 = 1300. Unboxes
     * mPixelWidth, so it needs a pixel width to be set.
     */
    public Integer getPixelWidthWithWraps() {
        return mPixelWidth + (getWrap() * 2);
    }

    /**
     * Same as the width version: pixel height 1800 with wrap 50 gives 1900.
     */
    public Integer getPixelHeightWithWraps() {
        return mPixelHeight + (getWrap() * 2);
    }

    public ProductMetaData getProductMetaData() {
        return mProductMetaData;
    }

    public void setProductMetaData(ProductMetaData productMetaData) {
        mProductMetaData = productMetaData;
    }

    public boolean isWithFrame() {
        return mProductMetaData.isWithFrame();
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    /**
     * Smaller side over larger side, so the result is at most 1 whatever the orientation: 6 by 4
     * gives 4 / 6 ≈ 0.667. It uses the stored width and height directly, without the swap, and
     * needs both to be set.
     */
    public double getProductRatio() {
        return Math.min(mWidth, mHeight) / Math.max(mWidth, mHeight) ;
    }
}
