/*
 * Retrofit interface for the client account endpoints: profile read and update, registration and
 * confirmation, login, password recovery through forgot, verify-code and reset, password change,
 * resume, anonymization and single order lookup. Each method returns an unexecuted Call, so
 * nothing is sent until the caller executes or enqueues it. The paths have no leading slash, so
 * Retrofit resolves them beneath the base URL's own path, such as a base ending in /api/.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.model.jsonapi.V2Order;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountChangePasswordRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountConfirmRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountDeleteRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountForgotRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountLoginRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountRegisterRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountResume;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountVerifyCodeRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountDeleteResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountResetResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AccountService {

    @POST("v2/client/account")
    Call<ClientUser> postAccount(@Body ClientUser userRequest);

    /**
     * The include query is fixed in the path, so every account fetch also asks for the orders'
     * thumbnail images.
     */
    @GET("v2/client/account?include=Order.thumbnailImage")
    Call<ClientUser> getAccount();

    @POST("v2/client/account/register")
    Call<AccountRegistrationResponse> register(@Body AccountRegisterRequest userRequest);

    @POST("v2/client/account/register/confirm")
    Call<ClientUser> confirmAccount(@Body AccountConfirmRequest confirmRequest);

    @POST("v2/client/account/login")
    Call<ClientUser> login(@Body AccountLoginRequest userRequest);

    @POST("v2/client/account/forgot")
    Call<AccountForgotResponse> forgotPassword(@Body AccountForgotRequest accountForgot);

    @POST("v2/client/account/verify-code")
    Call<AccountVerifyCodeResponse> verifyCode(@Body AccountVerifyCodeRequest accountVerifyCode);

    @POST("v2/client/account/reset")
    Call<ClientUser> resetPassword(@Body AccountResetResponse accountReset);

    @POST("v2/client/account/change-password")
    Call<ClientUser> changePassword(@Body AccountChangePasswordRequest accountForgot);

    @POST("v2/client/account/resume")
    Call<AccountResume> resumeAccount(@Body AccountResume resume);

    /**
     * Deletion posts to the anonymize endpoint, which lies outside the account path.
     */
    @POST("v2/client/anonymize")
    Call<AccountDeleteResponse> deleteAccount(@Body AccountDeleteRequest accountDeleteRequest);

    /**
     * The id fills the path segment, which Retrofit URL-encodes, and the same thumbnail include is
     * requested.
     */
    @GET("v2/client/orders/{id}?include=Order.thumbnailImage")
    Call<V2Order> getOrder(@Path("id") String id);

}
