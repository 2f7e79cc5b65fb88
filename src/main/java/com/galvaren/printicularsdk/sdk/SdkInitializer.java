/*
 * Holds the settings that Sdk.initialize validates and stores: SharedPreferences, app name,
 * version, client key and three environment flags, exposed through getters only.
 */
package com.galvaren.printicularsdk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkInitializer {

  private SharedPreferences sharedPreferences;
  private Context context;
  private String clientKey;
  private String appVersion;
  private String appName;
  /**
   * When both are set, isStaging outranks isStagingTemp, because Sdk.getBaseUrl tests it first.
   */
  private boolean isStaging;
  private boolean isStagingTemp;
  private boolean isCacheApi;

  /**
   * Values are stored as given with no checks; a null or empty name, version, key or preferences
   * is rejected only later, by Sdk.initialize.
   */
  public SdkInitializer(SharedPreferences sharedPreferences,
      Context context,
      String appName,
      String appVersion,
      String clientKey,
      boolean isStaging,
      boolean isStagingTemp,
      boolean isCacheApi) {
    this.sharedPreferences = sharedPreferences;
    this.clientKey = clientKey;
    this.appName = appName;
    this.appVersion = appVersion;
    this.isStaging = isStaging;
    this.isStagingTemp = isStagingTemp;
    this.isCacheApi = isCacheApi;
  }

  public String getAppName() {
    return appName;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getClientKey() {
    return clientKey;
  }

  public SharedPreferences getSharedPreferences() {
    return sharedPreferences;
  }

  public boolean isCacheApi() {
    return isCacheApi;
  }

  public boolean isStaging() {
    return isStaging;
  }

  public boolean isStagingTemp() {
    return isStagingTemp;
  }
}
