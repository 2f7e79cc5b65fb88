/*
 * Maps a JSON:API resource of type "Product" onto IProduct. Moshi fills the plain attribute fields
 * by their @Json names. Prices, images, tags, category and print service arrive as HasMany or
 * HasOne references, and the getters resolve them through getDocument() on every call. The nested
 * metaData object backs the wrap, frame, fold and template getters, and getWrap feeds the wrapped
 * pixel sizes. Relationship getters need the resource to have been read as part of a document, and
 * the list getters return a new list, typed to the interface, on each call.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrice;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductTag;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Product")
public class V2Product extends Resource implements IProduct, Serializable {
    // direct properties
    @Json(name = "name")
    String mName;
    @Json(name = "createdAt")
    String mCreatedAt;
    @Json(name = "updatedAt")
    String mUpdatedAt;
    /**
     * These hold relationship references rather than resources. The targets are looked up in the
     * enclosing document only when getPrices, getProductImages or getProductTags runs.
     */
    @Json(name = "prices")
    private HasMany<V2Price> mPrices;
    @Json(name = "productImages")
    private HasMany<ProductImage> mProductImages;
    @Json(name = "productTags")
    private HasMany<ProductTag> mProductTags;
    @Json(name = "minImages")
    Integer mMinImages;
    @Json(name = "maxImages")
    Integer mMaxImages;
    @Json(name = "size")
    String mSize;
    @Json(name = "finish")
    String mFinish;
    @Json(name = "checksum")
    String mCheckSum;
    /**
     * A null here is reported as 0 by getParentProductId, so callers test for 0 rather than null.
     */
    @Json(name = "parentProductId")
    Integer mParentProductId;
    /**
     * Used by getCategoryId only when the category relationship does not resolve. It also lets
     * that getter go past its first guard when category is null.
     */
    @Json(name = "categoryId")
    Integer mCategoryId;
    @Json(name = "printServiceId")
    Integer mPrintServiceId;
    @Json(name = "deletedAt")
    String mDeletedAt;
    @Json(name = "pixelWidth")
    Integer mPixelWidth;
    @Json(name = "pixelHeight")
    Integer mPixelHeight;
    /**
     * Physical width and height, exposed through getDisplayWidth and getDisplayHeight. The pixel
     * dimensions are separate fields.
     */
    @Json(name = "width")
    Double mWidth;
    @Json(name = "height")
    Double mHeight;
    @Json(name = "shortDescription")
    String mShortDescription;
    @Json(name = "longDescription")
    String mLongDescription;
    @Json(name = "displaySize")
    String displaySize;
    @Json(name = "displayFinish")
    String displayFinish;
    @Json(name = "productCode")
    String mProductCode;
    @Json(name = "secondaryProductCode")
    String mSecondaryProductCode;
    @Json(name = "metric")
    Boolean mMetric;
    @Json(name = "minimumResolution")
    Integer mMinimumResolution;
    @Json(name = "categoryName")
    String mCategoryName;
    @Json(name = "position")
    Integer mPosition;

    /**
     * Starts as an empty ProductMetaData, yet the metadata getters below still check it for null
     * before reading it.
     */
    @Json(name = "metaData")
    private ProductMetaData mProductMetaData = new ProductMetaData();

    // indirect properties
    @Json(name = "category")
    private HasOne<V2Category> category;
    @Json(name = "printService")
    private HasOne<V2PrintService> printService;


    @Override
    public ICategory getCategory() {
        return category != null ? category.get(getDocument()) : null;
    }

    @Override
    public int getCategoryId() {
        // The id of the resolved category wins over the mCategoryId attribute, and its text is
        // parsed, so it must be a decimal integer. Example: a category resolving to id "7" with
        // mCategoryId 12 gives 7. No resolvable category and mCategoryId 12 gives 12. Both absent
        // gives 0.
        if (mCategoryId != null || category != null) {
            V2Category resolved = category != null ? category.get(getDocument()) : null;
            return resolved != null ? Integer.parseInt(resolved.getId()) : mCategoryId != null ? mCategoryId : 0;
        }
        return 0;
    }

    @Override
    public String getCategoryName() {
        V2Category resolved = category != null ? category.get(getDocument()) : null;
        // This uses the opposite priority to getCategoryId. The plain categoryName attribute wins,
        // and the resolved category's name is used only when that attribute is null.
        return mCategoryName != null ? mCategoryName : resolved != null ? resolved.getName() : null;
    }

    @Override
    public String getCheckSum() {
        return mCheckSum;
    }

    @Override
    public String getCreatedAt() {
        return mCreatedAt;
    }

    @Override
    public String getDefaultProductTemplateId() {
        return mProductMetaData == null ? null : mProductMetaData.getDefaultProductTemplateId();
    }

    @Override
    public String getDeletedAt() {
        return mDeletedAt;
    }

    @Override
    public String getDisplayFinish() {
        return displayFinish;
    }

    @Override
    public Double getDisplayHeight() {
        return mHeight;
    }

    @Override
    public String getDisplaySize() {
        return displaySize;
    }

    @Override
    public Double getDisplayWidth() {
        return mWidth;
    }

    @Override
    public String getLongDescription() {
        return mLongDescription;
    }

    @Override
    public Integer getMaximumImages() {
        return mMaxImages;
    }

    @Override
    public Boolean getMetric() {
        return mMetric != null ? mMetric : null;
    }

    @Override
    public Integer getMinimumImages() {
        return mMinImages;
    }

    @Override
    public Integer getMinimumResolution() {
        return mMinimumResolution;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getParentProductId() {
        return mParentProductId == null ? 0 : mParentProductId;
    }

    @Override
    public Integer getPixelHeight(boolean withWrap) {
        // Wrap is added on both sides, hence twice. Example: pixel height 1200 and wrap 50 give
        // 1300 with wrap and 1200 without. With no metadata, wrap is 0 and both results agree.
        return withWrap ? mPixelHeight + getWrap() * 2 : mPixelHeight;
    }

    @Override
    public Integer getPixelWidth(boolean withWrap) {
        return withWrap ? mPixelWidth + getWrap() * 2 : mPixelWidth;
    }

    @Override
    public Integer getPosition() {
        return mPosition;
    }

    @Override
    public List<IPrice> getPrices() {
        // Copies the resolved prices into a new list, widening List<V2Price> to List<IPrice>. A
        // missing relationship yields null rather than an empty list, and edits to the copy do not
        // touch the relationship.
        return mPrices == null ? null : new ArrayList<IPrice>(mPrices.get(getDocument()));
    }

    @Override
    public int getPrintServiceId() {
        V2PrintService resolved = printService != null ? printService.get(getDocument()) : null;
        // Same priority as getCategoryId, but with no outer guard: the parsed id of the resolved
        // print service, else mPrintServiceId, else 0.
        return (resolved != null ? Integer.parseInt(resolved.getId()) : (mPrintServiceId != null) ? mPrintServiceId : 0);
    }

    @Override
    public String getProductCode() {
        return mProductCode;
    }

    @Override
    public List<IProductImage> getProductImages() {
        return mProductImages == null ? null : new ArrayList<IProductImage>(mProductImages.get(getDocument()));
    }

    @Override
    public IProductMetaData getProductMetaData() {
        return mProductMetaData;
    }

    @Override
    public Double getProductRatio() {
        // Divides the shorter side by the longer, so for positive sizes the result lies in (0, 1]
        // whatever the orientation. Multiplying by 1.0 forces floating-point division. Example:
        // 1800 by 1200 pixels gives 1200 / 1800 = 0.667, and 1200 by 1800 gives the same.
        return Math.min(mPixelWidth, mPixelHeight) * 1.0 / Math.max(mPixelWidth, mPixelHeight);
    }

    @Override
    public List<IProductTag> getProductTags() {
        return mProductTags == null ? null : new ArrayList<IProductTag>(mProductTags.get(getDocument()));
    }

    @Override
    public String getSecondaryProductCode() {
        return mSecondaryProductCode;
    }

    @Override
    public String getShortDescription() {
        return mShortDescription;
    }

    @Override
    public String getTemplateCategoryOverride() {
        return mProductMetaData == null ? null : mProductMetaData.getTemplateCategoryOverride();
    }

    @Override
    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public Integer getWrap() {
        // Falls back to 0 when there is no metadata or no wrap value, so the wrapped pixel sizes
        // can add it without a null check.
        return mProductMetaData != null ? (mProductMetaData.getWrap() != null ? mProductMetaData.getWrap() : 0) : 0;
    }

    @Override
    public Boolean hasFrame() {
        // No metadata counts as no frame. Otherwise the metadata's own answer is returned
        // unchanged.
        return mProductMetaData == null ? Boolean.FALSE : mProductMetaData.isWithFrame();
    }

    @Override
    public boolean isProductFolded() {
        // Returns true only when the metadata and its card object are both present and the card
        // reports folded. A missing level at either step yields false.
        return mProductMetaData != null && mProductMetaData.getCard() != null ?
                mProductMetaData.getCard().isFolded() : false;
    }

    public void setDisplayFinish(String displayFinish) {
        this.displayFinish = displayFinish;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    @Override
    public void setLongDescription(String longDescription) {
        mLongDescription = longDescription;
    }

    @Override
    public void setShortDescription(String shortDescription) {
        mShortDescription = shortDescription;
    }

    @Override
    public Double getWarningResolutionPercentage() {
        return null;
    }

}
