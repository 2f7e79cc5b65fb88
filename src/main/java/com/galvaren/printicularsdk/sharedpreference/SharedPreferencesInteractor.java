/*
 * Stores HttpClientData and S3Credentials as Gson JSON strings under two fixed keys in the given
 * SharedPreferences, and parses them back. Writes go through apply, so they are committed
 * asynchronously; null inputs are logged and ignored rather than thrown.
 */
package com.galvaren.printicularsdk.sharedpreference;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galvaren.printicularsdk.model.json.S3Credentials;

import timber.log.Timber;

public class SharedPreferencesInteractor implements ISharedPreferencesInteractor {

    private String getJsonString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * A null key yields null without touching the preferences; a missing entry also yields null
     * through the default value.
     */
    private String getJsonStringFromSharedPreferences(SharedPreferences sharedPreferences, String key) {
        if (key == null) {
            return null;
        }
        return sharedPreferences.getString(key, null);
    }


    /**
     * Replaces the whole JSON string stored under CLIENT_DATA; there is no field-level merge here.
     */
    @Override
    public void writeClientDataToSharedPreferences(SharedPreferences sharedPreferences, HttpClientData data) {
        if (sharedPreferences != null && data != null) {
            sharedPreferences.edit().putString(SharedPreferenceKeys.CLIENT_DATA, getJsonString(data)).apply();
        } else {
          Timber.e("sharedPreferences and client data cannot be null");
        }
    }

  @Override
  public void writeS3CredentialsToSharedPreferences(SharedPreferences sharedPreferences,
      S3Credentials s3Credentials) {
    if (sharedPreferences != null && s3Credentials != null) {
      sharedPreferences.edit().putString(SharedPreferenceKeys.S3_CREDENTIALS, getJsonString(s3Credentials)).apply();
    } else {
      Timber.e("sharedPreferences and S3 credentials cannot be null");
    }
  }

  /**
   * Returns null only when the preferences are null. With no stored entry it returns a fresh
   * default HttpClientData, and with an entry it returns the parsed object, so Sdk.initialize gets
   * an object even when nothing was saved before.
   */
  @Override
    public HttpClientData readClientData(SharedPreferences sharedPreferences) {
        HttpClientData data;
        if (sharedPreferences != null) {
            Gson gson = new Gson();
            String json = getJsonStringFromSharedPreferences(sharedPreferences, SharedPreferenceKeys.CLIENT_DATA);
            data = new HttpClientData();
            if (json != null) {
                return gson.fromJson(json, HttpClientData.class);
            }
        } else {
            Timber.e("sharedPreferences cannot be null");
            return null;
        }
        return data;
    }

  /**
   * Unlike readClientData, a missing entry gives null, so callers must handle null both for a null
   * argument and for nothing stored.
   */
  @Override
  public S3Credentials readS3Credentials(SharedPreferences sharedPreferences) {
    if (sharedPreferences != null) {
      Gson gson = new Gson();
      String json = getJsonStringFromSharedPreferences(sharedPreferences,
          SharedPreferenceKeys.S3_CREDENTIALS);
      if (json != null) {
        return gson.fromJson(json, S3Credentials.class);
      }
    } else {
      Timber.e("sharedPreferences cannot be null");
      return null;
    }
    return null;
  }


}
