/*
 * Holds client settings (app name and version, client key, device id, staging and caching flags,
 * and user account token) as a plain mutable bean whose fields Gson maps to JSON keys of the same
 * names.
 */
package com.galvaren.printicularsdk.sharedpreference;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization, while Gson reads
 * and writes the fields directly by their annotated names.
 */
public class HttpClientData implements Serializable {

    /**
     * Each SerializedName value equals its field name, so a field can be renamed without changing
     * the JSON key.
     */
    @SerializedName("appName")
    private String appName;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("clientKey")
    private String clientKey;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * On a fresh instance, or when Gson reads JSON that omits the key, each boolean stays false.
     */
    @SerializedName("staging")
    private boolean staging;

    @SerializedName("stagingTemp")
    private boolean stagingTemp;

    @SerializedName("cacheAPI")
    private boolean cacheAPI;

    /**
     * String fields stay null until they are set or read from JSON.
     */
    @SerializedName("userAccountToken")
    private String userAccountToken;

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserAccountToken() {
        return userAccountToken;
    }

    public boolean isCacheAPI() {
        return cacheAPI;
    }

    public boolean isStaging() {
        return staging;
    }

    public boolean isStagingTemp() {
        return stagingTemp;
    }


    /**
     * Setters store values as given, with no null or format checks, so callers must validate.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCacheAPI(boolean cacheAPI) {
        this.cacheAPI = cacheAPI;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStaging(boolean staging) {
        this.staging = staging;
    }

    public void setStagingTemp(boolean stagingTemp) {
        this.stagingTemp = stagingTemp;
    }

    public void setUserAccountToken(String userAccountToken) {
        this.userAccountToken = userAccountToken;
    }
}
