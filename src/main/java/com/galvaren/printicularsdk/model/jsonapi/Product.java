/*
 * Models a JSON:API "products" resource whose attributes Moshi fills from snake_case keys, with
 * images, prices and tags held as has-many relationships that are resolved against the enclosing
 * document only when their getters are called. Physical width and height are reported in the
 * orientation of the pixel size: each call to getWidth or getHeight recomputes a shared flag from
 * the four size fields and swaps the two physical values when their orientations disagree. Render
 * size, wrap and frame come from a separate ProductMetaData object that starts empty and is
 * swapped out through setProductMetaData. The raw meta_data buffer is kept beside that object as
 * unparsed JSON.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "products")
public class Product extends Resource {

    @Json(name = "print_service_id")
    Integer mPrintServiceId;

    @Json(name = "parent_product_id")
    Integer mParentProductId;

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

    @Json(name = "warning_resolution_percentage")
    Double warningResolutionPercentage;

    @Json(name = "metric")
    Integer mMetric; // interpreted as a boolean, see getMetric()

    @Json(name = "max_images")
    Integer mMaxImages;

    @Json(name = "min_images")
    Integer mMinImages;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    @Json(name = "deleted_at")
    String mDeletedAt;

    @Json(name = "checksum")
    String mCheckSum;

    @Json(name = "position")
    Integer mPosition;

    @Json(name = "size")
    String mSize;

    @Json(name = "product_images")
    private HasMany<ProductImage> mProductImages;

    @Json(name = "prices")
    private HasMany<Price> mPrices;

    @Json(name = "product_tags")
    private HasMany<ProductTag> mProductTags;

    @Json(name = "category_name")
    String mCategoryName;

    /**
     * Kept as raw JSON; this class never reads it, and the render, wrap and frame getters use
     * mProductMetaData instead.
     */
    @Json(name = "meta_data")
    private JsonBuffer mMetaData;

    /**
     * Starts as an empty instance so the metadata getters have an object to call before
     * setProductMetaData replaces it.
     */
    private ProductMetaData mProductMetaData = new ProductMetaData();

    /**
     * Result of checkWidthHeightMatch, rewritten on every getWidth or getHeight call; true means
     * the physical values are returned as stored, false means they are swapped.
     */
    private boolean mDoWidthHeightMatchPixelWidthHeight = true;

    /**
     * Resolves the relationship's references against the document this resource was read from;
     * returns null when the prices relationship is absent.
     */
    public List<Price> getPrices() {
        if (mPrices != null) {
            return mPrices.get(getDocument());
        }
        return null;
    }

    /**
     * Same resolution as getPrices; null when the response carried no product_images relationship.
     */
    public List<ProductImage> getProductImages() {
        if (mProductImages != null) {
            return mProductImages.get(getDocument());
        }
        return null;
    }

    /**
     * Same resolution as getPrices; null when the response carried no product_tags relationship.
     */
    public List<ProductTag> getProductTags() {
        if (mProductTags != null) {
            return mProductTags.get(getDocument());
        }
        return null;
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
     * Returns null unless both physical dimensions are present. Otherwise it returns mHeight
     * whenever the flag is false. Example: 4 x 6 with pixels 1200 x 1800 gives a true flag, so
     * this returns 4.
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
     * Mirror of getWidth: with physical 6 x 4 and pixels 1200 x 1800 the flag is false, so this
     * returns 6 and getWidth returns 4, matching the portrait pixels.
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

    public Double getWarningResolutionPercentage() {
        return warningResolutionPercentage;
    }

    /**
     * Any positive value counts as metric; null, zero and negative values all give false.
     */
    public Boolean getMetric() {
        return mMetric != null && mMetric > 0;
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
     * Writes the raw value only; the swap decision is made again on the next getWidth or getHeight
     * call.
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
     * Read from mProductMetaData rather than from this resource's own attributes.
     */
    public Integer getRenderWidth() {
        return mProductMetaData.getProductRender().getWidth();
    }

    public Integer getRenderHeight() {
        return mProductMetaData.getProductRender().getHeight();
    }

    /**
     * Treats a missing wrap as 0, so the pixel-with-wraps sums below add nothing in that case.
     */
    public Integer getWrap() {
        Integer wrap = mProductMetaData.getWrap();
        return wrap == null ? 0 : wrap;
    }

    public JsonBuffer getMetaData() {
        return mMetaData;
    }

    public void setMetaData(JsonBuffer metaData) {
        this.mMetaData = metaData;
    }

    /**
     * The flag is true only when the physical and pixel sizes are both landscape or square, or
     * both portrait. If any of
     * the four values is null, it is true and no swap happens.
     */
    private void checkWidthHeightMatch() {
        if (mPixelWidth != null && mPixelHeight != null && mWidth != null && mHeight != null) {
            mDoWidthHeightMatchPixelWidthHeight = (mWidth >= mHeight) == (mPixelWidth >= mPixelHeight);
        } else {
            mDoWidthHeightMatchPixelWidthHeight = true;
        }
    }

    /**
     * Adds the wrap on both sides: pixel width 1200 with wrap 50 gives 1300. Uses the stored pixel
     * width with no orientation swap.
     */
    public Integer getPixelWidthWithWraps() {
        return mPixelWidth + getWrap() * 2;
    }

    public Integer getPixelHeightWithWraps() {
        return mPixelHeight + getWrap() * 2;
    }

    public ProductMetaData getProductMetaData() {
        return mProductMetaData;
    }

    public void setProductMetaData(ProductMetaData productMetaData) {
        this.mProductMetaData = productMetaData;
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
     * Uses the stored physical values, so the result is always short side over long side: 4 x 6
     * and 6 x 4 both give about 0.667.
     */
    public double getProductRatio() {
        return (double) Math.min(mWidth, mHeight) / (double) Math.max(mWidth, mHeight);
    }
}
