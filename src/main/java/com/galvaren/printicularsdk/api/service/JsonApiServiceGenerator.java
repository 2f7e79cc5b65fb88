/*
 * Builds Retrofit service proxies that talk JSON:API to the base URL the given Sdk reports. One
 * Moshi instance, set up once with every known resource class, drives the response converter. Each
 * call to createService builds a new OkHttp client whose chain adds user-agent, accept-language,
 * logging and authentication headers. The first three interceptors are shared statics, created
 * lazily and reused by every later client. The authentication interceptor is rebuilt per call from
 * the Sdk's client key and, when asked for, its user account token.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.UserAccountSdk;
import com.galvaren.printicularsdk.model.jsonapi.GiftCertificate;
import com.galvaren.printicularsdk.model.jsonapi.GiftCertificateTransaction;
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.galvaren.printicularsdk.model.jsonapi.ProductTag;
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.galvaren.printicularsdk.model.jsonapi.Unknown;
import com.galvaren.printicularsdk.model.jsonapi.V2Address;
import com.galvaren.printicularsdk.model.jsonapi.V2Category;
import com.galvaren.printicularsdk.model.jsonapi.V2Client;
import com.galvaren.printicularsdk.model.jsonapi.V2ClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.V2ClientProduct;
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegion;
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionPrintService;
import com.galvaren.printicularsdk.model.jsonapi.V2ClientTemplateTextColor;
import com.galvaren.printicularsdk.model.jsonapi.V2ClientTemplateTextFont;
import com.galvaren.printicularsdk.model.jsonapi.V2Image;
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem;
import com.galvaren.printicularsdk.model.jsonapi.V2Order;
import com.galvaren.printicularsdk.model.jsonapi.V2Price;
import com.galvaren.printicularsdk.model.jsonapi.V2PrintService;
import com.galvaren.printicularsdk.model.jsonapi.V2Product;
import com.galvaren.printicularsdk.model.jsonapi.V2ProductCategoryImage;
import com.galvaren.printicularsdk.model.jsonapi.V2ProductList;
import com.galvaren.printicularsdk.model.jsonapi.V2ProductListImage;
import com.galvaren.printicularsdk.model.jsonapi.V2ProductListList;
import com.galvaren.printicularsdk.model.jsonapi.V2ProductListRow;
import com.galvaren.printicularsdk.model.jsonapi.V2ProductListRowProduct;
import com.galvaren.printicularsdk.model.jsonapi.V2ProductTemplateGroupType;
import com.galvaren.printicularsdk.model.jsonapi.V2ProductTemplateVariant;
import com.galvaren.printicularsdk.model.jsonapi.V2ShippingOption;
import com.galvaren.printicularsdk.model.jsonapi.V2Store;
import com.galvaren.printicularsdk.model.jsonapi.V2Territory;
import com.galvaren.printicularsdk.model.jsonapi.V2Version;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.content.ContentTerritory;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformResultRequest;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformTypeImage;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadRequest;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadResponse;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateCategory;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountChangePasswordRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountConfirmRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountForgotRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountLoginRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountRegisterRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountResume;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser;
import com.galvaren.printicularsdk.sdk.Sdk;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.concurrent.TimeUnit;

import moe.banana.jsonapi2.JsonApiConverterFactory;
import moe.banana.jsonapi2.ResourceAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class JsonApiServiceGenerator {

    /**
     * Created on first use in getBuilderWithInterceptors and then shared by every client built
     * afterwards.
     */
    private static AcceptLanguageInterceptor acceptLanguageInterceptor;
    /**
     * BASIC logs only the request and response lines with timing, not headers or bodies, so the
     * authentication headers are not written to the log.
     */
    private static final HttpLoggingInterceptor sHttpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * Built from the user agent of the first Sdk passed in; later calls with a different Sdk keep
     * this first value because the field is only set while null.
     */
    private static UserAgentInterceptor sUserAgentInterceptor;

    /**
     * Lists every JSON:API resource class so the converter can map the resource type names in a
     * payload onto these model classes, including the request and response types of the account
     * and image-transform calls.
     */
    private static JsonAdapter.Factory jsonApiAdapterFactory =
            ResourceAdapterFactory.builder()
                    .add(ProductImage.class)
                    .add(ProductTag.class)
                    .add(PushNotificationTokenRegister.class)
                    .add(ProductTemplate.class)
                    .add(Content.class)
                    .add(ContentTerritory.class)
                    .add(V2Territory.class)
                    .add(ProductTemplateCategory.class)
                    .add(PrintServiceShippingMethod.class)
                    .add(AccountRegisterRequest.class)
                    .add(AccountChangePasswordRequest.class)
                    .add(AccountLoginRequest.class)
                    .add(AccountResume.class)
                    .add(AccountConfirmRequest.class)
                    .add(AccountRegistrationResponse.class)
                    .add(AccountVerifyCodeResponse.class)
                    .add(AccountForgotRequest.class)
                    .add(AccountForgotResponse.class)
                    .add(ClientUser.class)
                    .add(V2Address.class)
                    .add(V2Category.class)
                    .add(V2ProductCategoryImage.class)
                    .add(V2ClientPrintService.class)
                    .add(V2ClientProduct.class)
                    .add(V2Image.class)
                    .add(V2LineItem.class)
                    .add(V2Order.class)
                    .add(V2PrintService.class)
                    .add(V2Product.class)
                    .add(V2Store.class)
                    .add(V2ShippingOption.class)
                    .add(V2Client.class)
                    .add(V2ClientTemplateTextFont.class)
                    .add(V2ClientTemplateTextColor.class)
                    .add(V2ProductTemplateVariant.class)
                    .add(V2ProductTemplateGroupType.class)
                    .add(V2Price.class)
                    .add(V2ClientRegion.class)
                    .add(V2ClientRegionPrintService.class)
                    .add(GiftCertificate.class)
                    .add(GiftCertificateTransaction.class)
                    .add(V2Version.class)
                    .add(V2ProductList.class)
                    .add(V2ProductListImage.class)
                    .add(V2ProductListList.class)
                    .add(V2ProductListRow.class)
                    .add(V2ProductListRowProduct.class)
                    .add(ImageTransformType.class)
                    .add(ImageTransformUploadRequest.class)
                    .add(ImageTransformResultRequest.class)
                    .add(ImageTransformUploadResponse.class)
                    .add(ImageTransformTypeImage.class)
                    .add(Unknown.class)
                    .build();

    /**
     * Built once at class load from the resource factory above and shared by every Retrofit
     * instance this class creates.
     */
    private static final Moshi moshi = new Moshi.Builder().add(jsonApiAdapterFactory).build();

    /**
     * Each call builds a fresh OkHttpClient and Retrofit, so services created with different flags
     * or Sdks do not share authentication state. Retrofit.create returns a proxy that implements
     * the interface's annotated methods.
     */
    public static <S> S createService(Sdk sdk, Class<S> serviceClass, boolean useUserAccount) {
        Retrofit.Builder builder = JsonApiServiceGenerator.getBuilderWithInterceptors(sdk, useUserAccount);

        // Retrofit rejects a base URL whose path does not end in a slash, so getBaseUrl must
        // return one that does.
        builder.baseUrl(sdk.getBaseUrl());
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * Returns a Retrofit builder with its HTTP client and RxJava2 call adapter already set; the
     * caller only has to add the base URL and build.
     */
    private static Retrofit.Builder getBuilderWithInterceptors(Sdk sdk, boolean useUserAccount) {
        Retrofit.Builder builder = getRetrofitBuilder();
        AuthenticationInterceptor interceptor;

        // The shared interceptors are set up before the client is assembled because the checks
        // below add these same instances.
        if (sUserAgentInterceptor == null) {
            sUserAgentInterceptor = new UserAgentInterceptor(sdk.getUserAgent());
        }

        if (acceptLanguageInterceptor == null) {
            acceptLanguageInterceptor = new AcceptLanguageInterceptor();
        }

        // Only a UserAccountSdk has a token to send. For example, useUserAccount true with a plain
        // Sdk still yields a client-key-only interceptor, and so does false with a UserAccountSdk.
        if (!useUserAccount || !(sdk instanceof UserAccountSdk)) {
            interceptor = new AuthenticationInterceptor(sdk.getClientKey());
        } else {
            // The token is read once, when the service is created, so a service built before login
            // or logout keeps the value it saw here.
            String userAccountToken = ((UserAccountSdk) sdk).getUserAccountToken();
            interceptor = new AuthenticationInterceptor(sdk.getClientKey(), userAccountToken);
        }

        // A new builder per call, so every service gets its own client with its own authentication
        // interceptor.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Application interceptors run in the order added: user agent, then accept-language, then
        // logging, then authentication.
        if (!httpClient.interceptors().contains(sUserAgentInterceptor)) {
            httpClient.addInterceptor(sUserAgentInterceptor);
        }

        if (!httpClient.interceptors().contains(acceptLanguageInterceptor)) {
            httpClient.addInterceptor(acceptLanguageInterceptor);
        }

        // Logging is added before authentication, so it sees the request before the authentication
        // interceptor changes it.
        if (!httpClient.interceptors().contains(sHttpLoggingInterceptor)) {
            httpClient.addInterceptor(sHttpLoggingInterceptor);
        }

        // Added unconditionally and last; it is a new instance each call, unlike the shared
        // interceptors above.
        httpClient.addInterceptor(interceptor);
        // Read and write allow one minute each; the connect timeout is left at OkHttp's default.
        httpClient.readTimeout(1, TimeUnit.MINUTES);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);

        builder.client(httpClient.build());
        // Lets service methods return RxJava2 types such as Observable or Single in place of Call.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        return builder;
    }

    /**
     * Installs only the JSON:API converter backed by the shared Moshi, so service methods exchange
     * the registered resource types rather than plain JSON objects.
     */
    private static Retrofit.Builder getRetrofitBuilder() {
        return new Retrofit.Builder()
                .addConverterFactory(JsonApiConverterFactory.create(moshi));
    }
}
