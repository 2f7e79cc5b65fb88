package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.model.json.CognitoToken;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Fetches the Cognito developer token the old S3 upload path signs in with.
 */
public interface AuthService {

    /**
     * The Authorization argument is the full header value; deviceId goes in the query string.
     */
    @GET("v2/client/aws/cognito-token")
    Single<CognitoToken> getAwsCognitoTokenRx(@Header("Authorization") String authorization, @Query("deviceId") String deviceId);
}
