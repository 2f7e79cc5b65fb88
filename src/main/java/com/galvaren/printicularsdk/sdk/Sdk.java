/*
 * Checks the caller's settings, merges them into the HTTP client data stored in SharedPreferences,
 * and gives the SDK interfaces shared getters, a user-agent string, API host selection and a
 * common way to route a Retrofit response to a callback. initialize reads the stored client data,
 * overwrites its settings fields and writes it back, so other stored fields survive. getBaseUrl
 * chooses the host from the same three flags that initialize stores.
 */
package com.galvaren.printicularsdk.sdk;

import android.text.TextUtils;

import com.galvaren.printicularsdk.api.PrinticularSdkException;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.api.utils.PrinticularErrorUtils;
import com.galvaren.printicularsdk.sharedpreference.HttpClientData;
import com.galvaren.printicularsdk.sharedpreference.SharedPreferencesInteractor;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Common methods and protected variables for each of the sdk interfaces.
 */
public class Sdk {
  protected String clientKey;
  protected String deviceId;
  protected String appName;
  protected String appVersion;
  protected String baseUrl;

  /**
   * Checks run in order (name and version, then client key, then preferences), and the first
   * failing one throws, so nothing is written unless all pass.
   */
  public static void initialize(SdkInitializer sdkInitializer) throws PrinticularSdkException {
    if (TextUtils.isEmpty(sdkInitializer.getAppName()) || TextUtils.isEmpty(
        sdkInitializer.getAppVersion())) {
      throw new PrinticularSdkException("App name and version cannot be empty.");
    }

    if (TextUtils.isEmpty(sdkInitializer.getClientKey())) {
      throw new PrinticularSdkException("Client key cannot be empty.");
    }

    if (sdkInitializer.getSharedPreferences() == null) {
      throw new PrinticularSdkException("SharedPreferences cannot be null");
    }

    SharedPreferencesInteractor sharedPreferencesInteractor = new SharedPreferencesInteractor();
    HttpClientData data = sharedPreferencesInteractor.readClientData(
        sdkInitializer.getSharedPreferences());

    // Only these six settings fields are replaced; any other fields already in the stored data are
    // written back unchanged.
    if (data != null) {
      data.setStaging(sdkInitializer.isStaging());
      data.setStagingTemp(sdkInitializer.isStagingTemp());
      data.setAppName(sdkInitializer.getAppName());
      data.setAppVersion(sdkInitializer.getAppVersion());
      data.setClientKey(sdkInitializer.getClientKey());
      data.setCacheAPI(sdkInitializer.isCacheApi());
      sharedPreferencesInteractor.writeClientDataToSharedPreferences(
          sdkInitializer.getSharedPreferences(), data);
    } else {
      throw new PrinticularSdkException("ClientData was null");
    }
  }


  public String getBaseUrl() {
    return baseUrl;
  }

  public String getClientKey() {
    return clientKey;
  }

  public String getDeviceId() {
    return deviceId;
  }

  /**
   * Joins name and version with a slash; app name Prints and version 2.1 give Prints/2.1.
   */
  public String getUserAgent() {
    return appName + "/" + appVersion;
  }


  /**
   * A non-null app.server.url system property overrides every flag and gets /api/ appended.
   * Otherwise staging wins, then staging-temp, then the cache API, then production; staging false,
   * stagingTemp true and cacheApi true give the staging-temp host.
   */
  protected static String getBaseUrl(boolean isStaging, boolean isStagingTemp, boolean isCacheApi) {
    if (System.getProperty("app.server.url") != null) {
      return System.getProperty("app.server.url") + "/api/";
    } else if (isStaging) {
      if (isCacheApi) {
        return "https://stagingcapi.photoprint.example/api/";
      }
      return "https://stagingapi.photoprint.example/api/";
    } else if (isStagingTemp) {
      return "https://staging-temp.photoprint.example/api/";
    } else if (isCacheApi) {
      return "https://capi.photoprint.example/api/";
    } else {
      return "https://api.photoprint.example/api/";
    }
  }

  /**
   * Exactly one callback fires per response: a 2xx status passes the body to onSuccess, and
   * anything else builds an SDK error from the response for onFailure.
   */
  protected void responseHandling(String func, Response response, PrinticularCallback callback) {
    if (response.isSuccessful()) {
      Timber.i(func + " succeeded");
      callback.onSuccess(response.body());
    } else {
      Timber.e(func + " failed");
      callback.onFailure(PrinticularErrorUtils.createSdkError(response));
    }
  }
}
