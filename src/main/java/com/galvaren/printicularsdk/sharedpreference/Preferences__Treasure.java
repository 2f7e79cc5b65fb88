/*
 * Keeps a fixed set of string and boolean SDK settings in one private Android SharedPreferences
 * file, with one key per getter and setter pair. Reads come straight from that file, and each
 * write is committed on its own.
 */
package com.galvaren.printicularsdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class Preferences__Treasure implements Preferences {
    private Converter.Factory mConverterFactory;
    private SharedPreferences mPreferences;
    private SharedPreferences mConfigPreferences;

    /**
     * Every instance built this way shares the single file "preferences"; mode 0 is
     * Context.MODE_PRIVATE.
     */
    public Preferences__Treasure(Context context, Converter.Factory converterFactory) {
        mPreferences = context.getSharedPreferences("preferences", 0);
        mConverterFactory = converterFactory;
    }

    /**
     * The file name carries the appId, so each app id gets its own store, for example
     * "preferences_42" for appId "42", and values set under one id are not seen under another.
     */
    public Preferences__Treasure(Context context, Converter.Factory converterFactory, String appId) {
        mConverterFactory = converterFactory;
        mPreferences = context.getSharedPreferences("preferences_" + appId, 0);
    }

    public String getDeviceId() {
        // Returns null until a value has been stored; the other string getters follow the same
        // rule.
        return mPreferences.getString("deviceid", null);
    }

    public void setDeviceId(String param) {
        // apply() updates the in-memory copy at once and writes to disk in the background without
        // reporting failure; passing null removes the key.
        mPreferences.edit().putString("deviceid", param).apply();
    }

    public String getClientKey() {
        return mPreferences.getString("clientkey", null);
    }

    public void setClientKey(String param) {
        mPreferences.edit().putString("clientkey", param).apply();
    }

    public String getAppName() {
        return mPreferences.getString("appname", null);
    }

    public void setAppName(String param) {
        mPreferences.edit().putString("appname", param).apply();
    }

    public String getAppVersion() {
        return mPreferences.getString("appversion", null);
    }

    public void setAppVersion(String param) {
        mPreferences.edit().putString("appversion", param).apply();
    }

    public String getUserAccountToken() {
        return mPreferences.getString("useraccounttoken", null);
    }

    public void setUserAccountToken(String param) {
        mPreferences.edit().putString("useraccounttoken", param).apply();
    }

    public boolean isStaging() {
        // Both boolean flags read false when they have never been set.
        return mPreferences.getBoolean("staging", false);
    }

    public void setStaging(boolean param) {
        mPreferences.edit().putBoolean("staging", param).apply();
    }

    public boolean isCacheAPI() {
        return mPreferences.getBoolean("cacheapi", false);
    }

    public void setCacheAPI(boolean param) {
        mPreferences.edit().putBoolean("cacheapi", param).apply();
    }
}
