/*
 * Gson mapping of one entry from a server error JSON, whose getters fall back across the detail,
 * description and title fields. PrinticularErrorUtils fills status from the HTTP code.
 */
package com.galvaren.printicularsdk.model.json;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrinticularError {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("code")
    @Expose
    private String mCode;

    @SerializedName("detail")
    @Expose
    private String mDetail;

    @SerializedName("description")
    @Expose
    private String mDescription;

    @SerializedName("title")
    @Expose
    private String mErrorTitle;

    public String getCode() {
        return mCode;
    }

    /**
     * Returns the first non-empty value of detail, then description, then title. For example, an
     * empty detail with description "x" yields "x". If all three are empty, the raw title is
     * returned, which may be null.
     */
    public String getDetail() {
        if (!TextUtils.isEmpty(mDetail)) {
            return mDetail;
        }

        if (!TextUtils.isEmpty(mDescription)) {
            return mDescription;
        }

        return mErrorTitle;
    }

    /**
     * Never returns null: a null or empty title becomes an empty string.
     */
    public String getErrorTitle() {
        if (!TextUtils.isEmpty(mErrorTitle)) {
            return mErrorTitle;
        } else {
            return "";
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    public void setmErrorTitle(String mErrorTitle) {
        this.mErrorTitle = mErrorTitle;
    }

}
