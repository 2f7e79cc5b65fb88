/*
 * Keeps a single account client for the Printicular service, rebuilt from client data stored in
 * SharedPreferences. Each account endpoint is wrapped in a method that builds a request object,
 * enqueues it on the Retrofit AccountService and routes the result to a PrinticularCallback.
 * Session state is shared across these calls: the user account token, the current ClientUser and a
 * cached list of orders. User-bearing responses pass through validateAndSetClientUserResponse,
 * which stores the user and any non-empty token. Each token change is written to preferences and
 * rebuilds the service, which is only ever assigned through generateService.
 */
package com.galvaren.printicularsdk;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.api.service.AccountService;
import com.galvaren.printicularsdk.api.service.JsonApiServiceGenerator;
import com.galvaren.printicularsdk.api.utils.PrinticularErrorUtils;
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
import com.galvaren.printicularsdk.sdk.Sdk;
import com.galvaren.printicularsdk.sharedpreference.HttpClientData;
import com.galvaren.printicularsdk.sharedpreference.SharedPreferencesInteractor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Use this SDK class to make user Account based requests.
 */
@SuppressWarnings("unused")
public class UserAccountSdk extends Sdk {

    /**
     * Process-wide instance handed out by getInstance. generateService reads and updates this
     * instance rather than this, so its service field is the one rebuilt on token changes.
     */
    private static UserAccountSdk sdk;
    /**
     * Sent with login, register and reset-code requests. It is restored from preferences, or
     * generated once as a random UUID and persisted when none is stored.
     */
    private String deviceId;
    /**
     * Locally cached orders. getAccount replaces the whole list when logged in, getV2Order patches
     * entries in place, and logout sets it to null, so readers must allow for null.
     */
    private ArrayList<V2Order> orders = new ArrayList<>();
    /**
     * Last user taken from a user-bearing response. getOrders prefers its order list, and
     * postAccount takes the account id from it.
     */
    private ClientUser clientUser;
    /**
     * Retrofit API built by generateService. It is recreated whenever the token changes, so its
     * token handling matches the hasToken flag it was built with.
     */
    private AccountService service;
    /**
     * Null or empty means logged out according to isLoggedIn. setUserAccountToken mirrors every
     * change of this value into preferences.
     */
    private String userAccountToken = null;
    /**
     * Set by restoreInstance. setUserAccountToken persists the token only when this is non-null.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Rebuilds the service on the shared instance, telling the generator whether a token is
     * present. Nothing happens while sdk is null.
     */
    private static void generateService() {
        // Only null counts as no token here, while isLoggedIn also treats an empty string as
        // logged out. An empty token therefore yields hasToken true.
        boolean hasToken = sdk != null && sdk.userAccountToken != null;
        if (sdk != null) {
            sdk.service = JsonApiServiceGenerator.createService(sdk, AccountService.class, hasToken);
        }
    }

    /**
     * @param sharedPreferences preferences the client data is restored from.
     * @return instance of SDK, or null if no client data could be restored.
     */
    public static synchronized UserAccountSdk getInstance(SharedPreferences sharedPreferences) {

        // Restores on the first call and again after any failed restore, because a null result is
        // stored back into sdk. The method is synchronized, so two threads cannot restore at the
        // same time.
        if (sdk == null) {
            sdk = restoreInstance(sharedPreferences);
        }

        return sdk;

    }

    /**
     * Treats an HTTP 401 as an ended session and clears local user state via logout. Other codes,
     * successful responses and a null response leave state untouched.
     */
    private void logOutUserIfRequired(Response<?> response) {

        if (response != null && !response.isSuccessful() && response.code() == 401) {
            logout();
        }

    }

    /**
     * Builds the singleton from persisted HttpClientData. sdk is assigned first so that
     * generateService at the end sees it. When no client data exists this returns null, and
     * getInstance writes that null back over sdk.
     */
    private static UserAccountSdk restoreInstance(SharedPreferences sharedPreferences) {

        UserAccountSdk.sdk = new UserAccountSdk();
        sdk.sharedPreferences = sharedPreferences;
        SharedPreferencesInteractor interactor = new SharedPreferencesInteractor();
        HttpClientData clientData = interactor.readClientData(sharedPreferences);

        if (clientData == null) {
            Timber.e("Cannot restore Printicular SDK instance");
            return null;
        }

        // Sdk chooses the base URL from the three environment flags stored with the client data.
        sdk.baseUrl = Sdk.getBaseUrl(clientData.isStaging(), clientData.isStagingTemp(), clientData.isCacheAPI());
        sdk.appName = clientData.getAppName();
        sdk.appVersion = clientData.getAppVersion();
        sdk.clientKey = clientData.getClientKey();
        // The token is restored before generateService runs, so a persisted session produces a
        // service built with hasToken true.
        sdk.userAccountToken = clientData.getUserAccountToken();
        sdk.deviceId = clientData.getDeviceId();
        // TextUtils.isEmpty is true for both null and an empty string. The new UUID is written
        // back so later restores reuse the same device id instead of creating another.
        if (TextUtils.isEmpty(sdk.deviceId)) {
            sdk.deviceId = UUID.randomUUID().toString();
            clientData.setDeviceId(sdk.deviceId);
            interactor.writeClientDataToSharedPreferences(sharedPreferences, clientData);
        }
        // Called last so the service is built after the base URL, app details, client key and
        // token above are set.
        UserAccountSdk.generateService();

        return sdk;

    }

    /**
     * Applies a user-bearing response to local state. A null user changes nothing, apart from
     * resetting orders when updateOrders is true. A user whose token is missing or empty keeps the
     * existing token, so such a response does not log the user out.
     */
    private void validateAndSetClientUserResponse(ClientUser user, boolean updateOrders) {

        if (user != null) {
            setClientUser(user);
        }

        if (user != null && user.getToken() != null && !user.getToken().isEmpty()) {
            setUserAccountToken(user.getToken());
        }

        // Only getAccount passes true. The list is recreated rather than cleared, so a list
        // previously returned by getOrders is not altered. Example: a user with three orders gives
        // a new three-element list, while a null user or null orders gives an empty one.
        if (updateOrders) {
            orders = new ArrayList<>();
            if (user != null && user.getOrders() != null) {
                orders.addAll(user.getOrders());
            }
        }

    }

    /**
     * Change Password
     * <p>
     * Change a users password. Logs the user out if the request is unauthorized.
     *
     * @param newPassword New password
     * @param callback    {@link ClientUser}
     */
    public void changePassword(String newPassword, final PrinticularCallback<ClientUser> callback) {
        AccountChangePasswordRequest accountChangePasswordRequest = new AccountChangePasswordRequest();
        accountChangePasswordRequest.setPassword(newPassword);
        service.changePassword(accountChangePasswordRequest).enqueue(new Callback<ClientUser>() {
            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                // Retrofit calls onFailure when no HTTP response exists, such as a network or
                // conversion error. The throwable is logged and wrapped as an SDK error. HTTP
                // error codes arrive in onResponse instead.
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                // Runs before the success check, so on a 401 the token is already cleared when the
                // failure reaches the caller.
                logOutUserIfRequired(response);
                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    // Stores the returned user and any fresh token before responseHandling runs.
                    // The cached orders are left as they are.
                    validateAndSetClientUserResponse(response.body(), false);
                    responseHandling("Change password", response, callback);
                }
            }
        });
    }

    /**
     * Delete Account
     * <p>
     * Requests deletion of an account.
     *
     * @param emailAddress    Email address
     * @param accountCallback {@link AccountDeleteResponse}
     */
    public void deleteAccount(String emailAddress, final PrinticularCallback<AccountDeleteResponse> accountCallback) {
        AccountDeleteRequest accountDeleteRequest = new AccountDeleteRequest();
        accountDeleteRequest.setEmailAddress(emailAddress);
        service.deleteAccount(accountDeleteRequest).enqueue(new Callback<AccountDeleteResponse>() {
            @Override
            public void onFailure(Call<AccountDeleteResponse> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<AccountDeleteResponse> call, Response<AccountDeleteResponse> response) {

                // A 401 here goes to the callback without calling logout. A successful deletion
                // leaves the token and user in place.
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    responseHandling("Delete account", response, accountCallback);
                }

            }
        });
    }

    /**
     * Forgot Password
     * <p>
     * Requests a password reset for the given email address.
     *
     * @param emailAddress    Email address
     * @param deviceId        Device ID
     * @param accountCallback {@link AccountRegistrationResponse}
     */
    public void forgotPassword(String emailAddress, String deviceId, final PrinticularCallback<AccountRegistrationResponse> accountCallback) {
        // Sends the caller's device id, whereas sendResetPasswordCode sends the stored one. Both
        // use the same forgotPassword endpoint.
        AccountForgotRequest accountForgotRequest = new AccountForgotRequest();
        accountForgotRequest.setEmailAddress(emailAddress);
        accountForgotRequest.setDeviceId(deviceId);
        service.forgotPassword(accountForgotRequest).enqueue(new Callback<AccountForgotResponse>() {
            @Override
            public void onFailure(Call<AccountForgotResponse> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<AccountForgotResponse> call, Response<AccountForgotResponse> response) {
                // A 401 clears the local session even though this request is keyed by email and
                // device id.
                logOutUserIfRequired(response);
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    responseHandling("Forgot password", response, accountCallback);
                }
            }
        });
    }

    /**
     * Get Account
     * <p>
     * Get information about the account. When logged in, the stored user and orders are updated.
     *
     * @param accountCallback {@link ClientUser}
     */
    public void getAccount(final PrinticularCallback<ClientUser> accountCallback) {
        service.getAccount().enqueue(new Callback<ClientUser>() {
            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                logOutUserIfRequired(response);
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    // The local user and orders are refreshed only while a token is held.
                    // Otherwise the body still goes to responseHandling but is not stored.
                    if (isLoggedIn()) {
                        // Passing true replaces the cached orders with this user's orders.
                        validateAndSetClientUserResponse(response.body(), true);
                    }
                    responseHandling("Get user account", response, accountCallback);
                }
            }
        });
    }

    public ClientUser getClientUser() {
        return clientUser;
    }

    /**
     * @return Order list of the current user, or the locally stored orders.
     */
    public List<V2Order> getOrders() {
        // Example: when clientUser holds two orders, those two are returned even if the cached
        // list differs. With no user, the cached list is returned, which is null after logout
        // until a logged-in getAccount rebuilds it.
        if (clientUser != null && clientUser.getOrders() != null) {
            return clientUser.getOrders();
        }
        return orders;
    }

    public String getUserAccountToken() {
        return this.userAccountToken;
    }

    /**
     * Get Order.
     * <p>
     * Get information about an order. Only handled when logged in; the matching stored order is replaced.
     *
     * @param orderId         Order ID
     * @param accountCallback {@link V2Order}
     */
    public void getV2Order(String orderId, final PrinticularCallback<V2Order> accountCallback) {
        service.getOrder(orderId).enqueue(new Callback<V2Order>() {
            @Override
            public void onFailure(Call<V2Order> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<V2Order> call, Response<V2Order> response) {
                logOutUserIfRequired(response);
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    // When not logged in, a successful response is neither stored nor passed to
                    // responseHandling, so the callback receives nothing for it.
                    if (isLoggedIn()) {
                        responseHandling("Get v2orders Order", response, accountCallback);
                        // Every cached order whose id matches the returned id is replaced in
                        // place. An order that is not already cached is not added. The cache is
                        // patched after responseHandling has been called.
                        if (orders != null && response.body() != null && response.body().getId() != null) {
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getId().equals(response.body().getId())){
                                    orders.set(i, response.body());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * @return true if the user has a token saved, otherwise false.
     */
    public boolean isLoggedIn() {
        // Example: a token of "" counts as logged out, the same as null.
        return userAccountToken != null && !userAccountToken.isEmpty();
    }

    /**
     * Login
     * <p>
     * Login with a user's email address and password. On success the returned user and its token are stored.
     *
     * @param emailAddress    Email Address
     * @param password        Password
     * @param accountCallback {@link ClientUser}
     */
    public void login(String emailAddress, String password, final PrinticularCallback<ClientUser> accountCallback) {
        AccountLoginRequest accountLoginRequest = new AccountLoginRequest();
        // The stored device id is sent, not a caller-supplied one.
        accountLoginRequest.setDeviceId(deviceId);
        accountLoginRequest.setEmailAddress(emailAddress);
        accountLoginRequest.setPassword(password);
        service.login(accountLoginRequest).enqueue(new Callback<ClientUser>() {
            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                // No logout on 401 here, so a failed login leaves any earlier session in place.
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    // On success the returned token becomes the session token; it is persisted and
                    // the service is rebuilt. Orders are not refreshed, so getOrders relies on the
                    // user's own order list until getAccount runs.
                    validateAndSetClientUserResponse(response.body(), false);
                    responseHandling("Log into account call", response, accountCallback);
                }
            }
        });
    }

    /**
     * Clear user token and user saved account data.
     */
    public void logout() {
        // Clearing the token goes through setUserAccountToken, which also persists null and
        // rebuilds the service without a token. orders becomes null rather than empty.
        setClientUser(null);
        setUserAccountToken(null);
        orders = null;
    }

    /**
     * Update Account
     * <p>
     * Request an update of an account's email address, phone number and name.
     *
     * @param name            Name
     * @param email           Email address
     * @param number          Phone number
     * @param accountCallback {@link ClientUser}
     */
    public void postAccount(String name, String email, String number, final PrinticularCallback<ClientUser> accountCallback) {
        // Fails immediately, without a network call, when no user is stored, because the request
        // needs the current user's id.
        if (clientUser == null) {
            accountCallback.onFailure(PrinticularErrorUtils.createSdkError(new IllegalStateException("Shouldn't be able to update account, client user is null")));
            return;
        }

        // The fresh ClientUser shadows the field. Only the id is copied from the stored user, and
        // the three supplied values are set alongside it.
        ClientUser clientUser = new ClientUser();
        clientUser.setId(this.clientUser.getId());
        clientUser.setEmailAddress(email);
        clientUser.setName(name);
        clientUser.setPhoneNumber(number);

        service.postAccount(clientUser).enqueue(new Callback<ClientUser>() {
            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                logOutUserIfRequired(response);
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    // A successful update stores the returned user and any token, replacing the
                    // previous clientUser.
                    validateAndSetClientUserResponse(response.body(), false);
                    responseHandling("Update user account", response, accountCallback);
                }
            }
        });
    }

    /**
     * Register Account
     * <p>
     * Register a user with an email address.
     *
     * @param email           Email address
     * @param accountCallback {@link AccountRegistrationResponse}
     */
    public void register(String email, final PrinticularCallback<AccountRegistrationResponse> accountCallback) {
        AccountRegisterRequest accountRegisterRequest = new AccountRegisterRequest();
        accountRegisterRequest.setEmailAddress(email);
        // The stored device id is sent, matching login.
        accountRegisterRequest.setDeviceId(deviceId);
        service.register(accountRegisterRequest).enqueue(new Callback<AccountRegistrationResponse>() {
            @Override
            public void onFailure(Call<AccountRegistrationResponse> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<AccountRegistrationResponse> call, Response<AccountRegistrationResponse> response) {
                // Every HTTP response, successful or not, goes straight to responseHandling
                // inherited from Sdk. There is no logout on 401 and no change to local state.
                responseHandling("Register Account call", response, accountCallback);
            }
        });
    }

    /**
     * Register Account Confirm
     * <p>
     * Completes a registration with the token obtained from the registration request and a password.
     *
     * @param token               Token
     * @param password            Password
     * @param accountCallback     {@link ClientUser}
     */
    public void registerConfirm(String token, String password, final PrinticularCallback<ClientUser> accountCallback) {
        AccountConfirmRequest accountConfirmRequest = new AccountConfirmRequest();
        accountConfirmRequest.setToken(token);
        accountConfirmRequest.setPassword(password);
        service.confirmAccount(accountConfirmRequest).enqueue(new Callback<ClientUser>() {
            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                // Failures, including 401, go to the callback without logout.
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    // A confirmed registration logs the user in locally when the returned user
                    // carries a non-empty token.
                    validateAndSetClientUserResponse(response.body(), false);
                    responseHandling("Confirm Account call", response, accountCallback);
                }
            }
        });
    }

    /**
     * Reset Password
     * <p>
     * Resets an account password using the token obtained from the forgot password request.
     *
     * @param token               Token
     * @param password            Password
     * @param accountCallback     {@link ClientUser}
     */
    public void resetPassword(String token, String password, final PrinticularCallback<ClientUser> accountCallback) {
        // The request body is an AccountResetResponse object carrying the token and the new
        // password.
        AccountResetResponse accountResetResponse = new AccountResetResponse();
        accountResetResponse.setPassword(password);
        accountResetResponse.setToken(token);
        service.resetPassword(accountResetResponse).enqueue(new Callback<ClientUser>() {
            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    // On success the user and any returned token are stored, so a reset can also
                    // log the user in locally.
                    validateAndSetClientUserResponse(response.body(), false);
                    responseHandling("Reset password", response, accountCallback);
                }
            }
        });
    }

    /**
     * Resume Login
     * <p>
     * Resume an application's login with only a device id. A returned token is stored.
     *
     * @param deviceId        Device ID
     * @param accountCallback {@link AccountResume}
     */
    public void resumeAccount(String deviceId, final PrinticularCallback<AccountResume> accountCallback) {
        AccountResume accountResume = new AccountResume();
        // Uses the device id passed by the caller rather than the stored one.
        accountResume.setDeviceId(deviceId);
        service.resumeAccount(accountResume).enqueue(new Callback<AccountResume>() {
            @Override
            public void onFailure(Call<AccountResume> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<AccountResume> call, Response<AccountResume> response) {
                logOutUserIfRequired(response);
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    // Only a non-empty token replaces the stored one. The current user and orders
                    // are not touched, so getClientUser may remain null after a resume.
                    if (response.body() != null && response.body().getToken() != null && !response.body().getToken().isEmpty()) {
                        setUserAccountToken(response.body().getToken());
                    }
                    responseHandling("Resume Login", response, accountCallback);
                }
            }
        });
    }

    /**
     * Requests a reset password code for the given email address.
     *
     * @param emailAddress    Valid email address
     * @param accountCallback {@link AccountForgotResponse}
     */
    public void sendResetPasswordCode(String emailAddress, final PrinticularCallback<AccountForgotResponse> accountCallback) {
        AccountForgotRequest accountForgotRequest = new AccountForgotRequest();
        // Same endpoint as forgotPassword, but this sends the stored device id and the callback is
        // typed to AccountForgotResponse.
        accountForgotRequest.setDeviceId(deviceId);
        accountForgotRequest.setEmailAddress(emailAddress);
        service.forgotPassword(accountForgotRequest).enqueue(new Callback<AccountForgotResponse>() {
            @Override
            public void onFailure(Call<AccountForgotResponse> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<AccountForgotResponse> call, Response<AccountForgotResponse> response) {
                // Every HTTP response goes to responseHandling without a success check or a 401
                // logout.
                responseHandling("Reset password call", response, accountCallback);
            }
        });
    }

    /**
     * @param clientUser The current user; null clears it.
     */
    public void setClientUser(ClientUser clientUser) {
        // Does not touch the token or the cached orders.
        this.clientUser = clientUser;
    }

    /**
     * @param userAccountToken Saves userAccountToken to shared preferences and regenerates the API service with it.
     */
    public void setUserAccountToken(String userAccountToken) {
        // The field is set before anything else so generateService sees the new value. Example:
        // logout passes null, so preferences store a null token and the service is rebuilt with
        // hasToken false.
        this.userAccountToken = userAccountToken;
        // Without preferences the token lives only in memory.
        if (sharedPreferences != null) {
            SharedPreferencesInteractor preferencesInteractor = new SharedPreferencesInteractor();
            HttpClientData clientData = preferencesInteractor.readClientData(sharedPreferences);
            clientData.setUserAccountToken(userAccountToken);
            preferencesInteractor.writeClientDataToSharedPreferences(sharedPreferences, clientData);
        }
        // Runs whether or not preferences exist, so the service is rebuilt on every token change.
        UserAccountSdk.generateService();
    }

    /**
     * Verify code
     * <p>
     * Verifies a code sent to the user, either for registration or for resetting a password.
     *
     * @param code            The verification code sent to the user.
     * @param emailAddress    email address that received the code.
     * @param isRegistration  true if you are verifying a register code otherwise false for resetting a password.
     * @param accountCallback {@link AccountVerifyCodeResponse}
     */
    public void verifyCode(String code, String emailAddress, boolean isRegistration, final PrinticularCallback<AccountVerifyCodeResponse> accountCallback) {
        AccountVerifyCodeRequest accountVerifyCodeRequest = new AccountVerifyCodeRequest();
        accountVerifyCodeRequest.setCode(code);
        accountVerifyCodeRequest.setEmailAddress(emailAddress);

        // Sends the usage method "register" when isRegistration is true and "reset" otherwise. The
        // code and email are sent as given.
        if (isRegistration) {
            accountVerifyCodeRequest.setUsageMethod("register");
        } else {
            accountVerifyCodeRequest.setUsageMethod("reset");
        }

        service.verifyCode(accountVerifyCodeRequest).enqueue(new Callback<AccountVerifyCodeResponse>() {
            @Override
            public void onFailure(Call<AccountVerifyCodeResponse> call, Throwable throwable) {
                Timber.e(throwable);
                accountCallback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }

            @Override
            public void onResponse(Call<AccountVerifyCodeResponse> call, Response<AccountVerifyCodeResponse> response) {
                // A 401 clears the local session before the failure is reported. A successful
                // verification stores nothing locally.
                logOutUserIfRequired(response);
                if (!response.isSuccessful()) {
                    accountCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                } else {
                    responseHandling("Verify code", response, accountCallback);
                }
            }
        });
    }

}
