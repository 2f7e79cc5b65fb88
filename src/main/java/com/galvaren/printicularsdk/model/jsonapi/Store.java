/*
 * Models a JSON:API "stores" resource with location, contact and retailer attributes mapped from
 * snake_case keys, plus a has-many link to the store's products that is resolved on request.
 * Distance and pick-up ETA have no @Json name and are plain fields with setters. Coordinates and
 * fulfillment type can also be overwritten through setters; the other attributes only have
 * getters.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "stores")
public class Store extends Resource {

    /**
     * Decoded from the strings "quick" and "slow"; Moshi's enum adapter rejects any other string
     * in fulfillment_type.
     */
    public enum FulfillmentType {
        @Json(name = "quick") QUICK,
        @Json(name = "slow") SLOW}

    @Json(name = "print_service_id")
    Integer mPrintServiceId;

    @Json(name = "name")
    String mName;

    /**
     * Coordinates are kept as the strings received, not as numbers.
     */
    @Json(name = "latitude")
    String mLatitude;

    @Json(name = "longitude")
    String mLongitude;

    @Json(name = "address")
    String mAddress;

    @Json(name = "city")
    String mCity;

    @Json(name = "state")
    String mState;

    @Json(name = "postcode")
    String mPostcode;

    @Json(name = "territory_id")
    Integer mTerritoryID;

    @Json(name = "phone")
    String mPhone;

    @Json(name = "store_code")
    String mStoreCode;

    /**
     * Exposed through getStoreType, keeping it apart from the resource's own JSON:API type.
     */
    @Json(name = "type")
    String mType;

    @Json(name = "active")
    Integer mActive;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    @Json(name = "deleted_at")
    String mDeletedAt;

    @Json(name = "checksum")
    String mCheckSum;

    @Json(name = "retailer_store_id")
    String mRetailerStoreId;

    @Json(name = "retailer_id")
    String mRetailerId;

    Double mDistance;

    String mPickUpEta;

    @Json(name = "default_square_product_id")
    Integer mDefaultSquareProductId;

    @Json(name = "default_rect_product_id")
    Integer mDefaultRectProductId;

    @Json(name = "fulfillment_type")
    FulfillmentType fulfillmentType;

    @Json(name = "products")
    private HasMany<Product> mProducts;

    /**
     * Resolves the product references through getContext(); returns null when the products
     * relationship is absent.
     */
    public List<Product> getProducts() {
        if (mProducts != null) {
            return mProducts.get(getContext());
        }
        return null;
    }

    public Integer getPrintServiceId() {
        return mPrintServiceId;
    }

    public String getName() {
        return mName;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public Integer getTerritoryID() {
        return mTerritoryID;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    public String getStoreType() {
        return mType;
    }

    public String getRetailerId() {
        return mRetailerId;
    }

    public String getRetailerStoreId() {
        return mRetailerStoreId;
    }

    /**
     * True only when active is exactly 1; 0 or any other number gives false.
     */
    public Boolean isActive() {
        return mActive == 1;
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

    public String getPickUpEta() {
        return mPickUpEta;
    }

    public void setPickUpEta(String pickUpEta) {
        mPickUpEta = pickUpEta;
    }

    public Double getDistance() {
        return mDistance;
    }

    public void setDistance(Double distance) {
        mDistance = distance;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public Integer getDefaultRectProductId() {
        return mDefaultRectProductId;
    }

    public Integer getDefaultSquareProductId() {
        return mDefaultSquareProductId;
    }

    public FulfillmentType getFulfillmentType() {
        return fulfillmentType;
    }

    public void setFulfillmentType(FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }
}
