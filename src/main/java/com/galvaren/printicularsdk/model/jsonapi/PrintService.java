/*
 * Describes a print service as a JSON:API resource of type "print_services", exposed through
 * getters only. Several flags arrive as integers and the getters turn them into booleans, each
 * with its own rule for absent values: int fields default to 0 and read as false, while Integer
 * fields may be null. Its products are a has-many relationship resolved against the document the
 * service was parsed into.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "print_services")
public class PrintService extends Resource {

    @Json(name = "name")
    String mName;

    @Json(name = "display_name")
    String mDisplayName;

    @Json(name = "fulfillment_type")
    FulfillmentType mFulfillmentType;

    @Json(name = "default_currency")
    String mDefaultCurrency;

    @Json(name = "dom_registration_code")
    String mDomRegistrationCode;

    /**
     * Primitive ints, so a missing key leaves 0; isEnforceCurrency and isEnforcesRetailerPricing
     * treat any value of 1 or more as true, e.g. 2 gives true.
     */
    @Json(name = "enforce_currency")
    int mEnforceCurrency;

    @Json(name = "enforces_retailer_pricing")
    int mEnforcesRetailerPricing;

    @Json(name = "health_status")
    String mHealthStatus;

    @Json(name = "print_quantity_limit")
    int mPrintQuantityLimit;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    /**
     * Boxed flags that can be null; their getters differ in how they report null.
     */
    @Json(name = "has_coupon")
    Integer mHasCoupon;

    @Json(name = "default_rect_product_id")
    Integer mDefaultRectProductId;

    @Json(name = "default_square_product_id")
    Integer mDefaultSquareProductId;

    @Json(name = "enable_sms_notification")
    Integer mHasSmsNotification;

    @Json(name = "requires_payment")
    Integer mDoesRequirePayment;

    @Json(name = "print_quantity_limit_per_line_item")
    Integer mPrintQuantityLimitPerLineItem;

    @Json(name = "products")
    private HasMany<Product> mProducts;


    public List<Product> getProducts() {
        if (mProducts != null) {
            return mProducts.get(getContext());
        }

        return null;
    }


    public String getName() {
        return mName;
    }


    public String getDisplayName() {
        return mDisplayName;
    }


    public FulfillmentType getFulfillmentType() {
        return mFulfillmentType;
    }


    public String getDefaultCurrency() {
        return mDefaultCurrency;
    }


    public String getDomRegistrationCode() {
        return mDomRegistrationCode;
    }


    public boolean isEnforceCurrency() {
        return mEnforceCurrency >= 1;
    }


    public boolean isEnforcesRetailerPricing() {
        return mEnforcesRetailerPricing >= 1;
    }


    public String getHealthStatus() {
        return mHealthStatus;
    }


    public int getPrintQuantityLimit() {
        return mPrintQuantityLimit;
    }


    public String getCreatedAt() {
        return mCreatedAt;
    }


    public String getUpdatedAt() {
        return mUpdatedAt;
    }


    public Boolean hasCoupon() {
        // Tri-state: null when has_coupon was absent, true only for exactly 1, so 0 and 2 both
        // give false.
        return mHasCoupon == null ? null : (mHasCoupon == 1);
    }


    public Integer getDefaultRectProductId() {
        return mDefaultRectProductId;
    }


    public Integer getDefaultSquareProductId() {
        return mDefaultSquareProductId;
    }


    public Boolean hasSmsNotification() {
        return mHasSmsNotification == null ? null : (mHasSmsNotification == 1);
    }


    public boolean doesRequirePayment() {
        // Collapses null to false and, like hasCoupon, counts only 1 as true.
        return mDoesRequirePayment != null && mDoesRequirePayment == 1;
    }


    public int getPrintQuantityLimitPerLineItem() {
        // A missing limit comes back as 0 rather than null, the same value a missing
        // print_quantity_limit gives.
        return mPrintQuantityLimitPerLineItem == null ? 0 : mPrintQuantityLimitPerLineItem;
    }
}
