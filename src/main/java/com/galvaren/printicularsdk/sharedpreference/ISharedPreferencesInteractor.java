/*
 * Contract for saving and loading the HTTP client data and S3 credentials in SharedPreferences,
 * with one write and one read method per object.
 */
package com.galvaren.printicularsdk.sharedpreference;

import android.content.SharedPreferences;

import com.galvaren.printicularsdk.model.json.S3Credentials;

public interface ISharedPreferencesInteractor {

  void writeClientDataToSharedPreferences(SharedPreferences sharedPreferences, HttpClientData clientData);
  void writeS3CredentialsToSharedPreferences(SharedPreferences sharedPreferences, S3Credentials s3Credentials);

  HttpClientData readClientData(SharedPreferences sharedPreferences);
  S3Credentials readS3Credentials(SharedPreferences sharedPreferences);
}
