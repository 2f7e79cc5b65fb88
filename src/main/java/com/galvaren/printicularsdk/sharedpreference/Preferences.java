/*
 * Declares a getter and setter pair for each of seven stored settings: five strings, then two
 * boolean switches, one for staging and one for API caching.
 */
package com.galvaren.printicularsdk.sharedpreference;

/**
 * The SDK's stored settings; Preferences__Treasure keeps them in SharedPreferences.
 */
public interface Preferences {

    String getDeviceId();

    void setDeviceId(String param);

    String getClientKey();

    void setClientKey(String param);

    String getAppName();

    void setAppName(String param);

    String getAppVersion();

    void setAppVersion(String param);

    String getUserAccountToken();

    void setUserAccountToken(String param);

    boolean isStaging();

    void setStaging(boolean param);

    boolean isCacheAPI();

    void setCacheAPI(boolean param);
}
