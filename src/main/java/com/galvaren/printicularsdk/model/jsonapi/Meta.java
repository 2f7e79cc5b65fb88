/*
 * Holds metadata fields mapped by Moshi: device token, coupon code, dry-run flag, distance and
 * auto-confirm can be set by the caller, while the estimated pickup time has only a getter.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class Meta implements Serializable {

    @Json(name = "device_token")
    private String mDeviceToken;

    @Json(name = "distance")
    private Double mDistance;

    @Json(name = "estimated_pickup_time")
    private String mPickupTime;

    @Json(name = "dryrun")
    private Boolean mDryRun;

    @Json(name = "coupon_code")
    private String mCouponCode;

    /**
     * Sent as an integer rather than a boolean; it stays 0 until setAutoConfirm is called, and no
     * getter reads it back.
     */
    @Json(name = "auto_confirm")
    private int mAutoConfirm;

    public Meta() {
        // Intentionally left blank
    }


    public String getDeviceToken() {
        return mDeviceToken;
    }


    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }


    public Double getDistance() {
        return mDistance;
    }


    public void setDistance(Double distance) {
        mDistance = distance;
    }


    public String getPickupTime() {
        return mPickupTime;
    }


    public Boolean isDryRun() {
        return mDryRun;
    }


    public void setDryRun(Boolean dryRun) {
        mDryRun = dryRun;
    }


    public String getCouponCode() {
        return mCouponCode;
    }


    public void setCouponCode(String couponCode) {
        mCouponCode = couponCode;
    }


    public void setAutoConfirm(boolean autoConfirm) {
        // Maps the flag to its wire form: true becomes 1, false becomes 0.
        if (autoConfirm) {
            mAutoConfirm = 1;
        }
        else {
            mAutoConfirm = 0;
        }
    }
}
