package com.galvaren.printicularsdk.sharedpreference;

/**
 * Keys for entries stored in SharedPreferences.
 */
public class SharedPreferenceKeys {

  /**
   * The key identifying the serialized HttpClientData that stores the key-required data used for grabbing data from the API.
   */
  static final String CLIENT_DATA = "client_data";
  /**
   * The key identifying the serialized S3 credentials obtained from the API.
   */
  static final String S3_CREDENTIALS = "s3_credentials";

  /**
   * These public keys are not used by the interactor, which stores everything under the serialized
   * entries above.
   */
  public static final String CLIENT_KEY = "client_key";
  public static final String APP_VERSION = "app_version";
  public static final String APP_NAME = "app_name";
  public static final String STAGING = "staging";
  public static final String CACHE_API = "cache_api";
}
