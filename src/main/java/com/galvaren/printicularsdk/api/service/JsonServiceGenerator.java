/*
 * Builds Retrofit service proxies that speak JSON through Gson and can return RxJava 2 types, all
 * sharing one static OkHttp client builder and one Retrofit builder. Each call to
 * createJsonService points the shared builder at the SDK's base URL and makes sure each
 * interceptor is on the client. It then rebuilds the client and Retrofit, stores the result in the
 * public sRetrofit field, and returns a proxy for the given interface.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.PrinticularSDK;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class JsonServiceGenerator {

    private static HttpLoggingInterceptor sHttpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    private static OkHttpClient.Builder sHttpClient = new OkHttpClient.Builder();

    private static Retrofit.Builder retrofitGsonBuilder =
            new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create());
    private static AcceptLanguageInterceptor acceptLanguageInterceptor;

    public static Retrofit sRetrofit;
    private static UserAgentInterceptor sUserAgentInterceptor;

    /**
     * Every call rebuilds sRetrofit from the shared builders, so the last SDK passed in decides
     * the base URL that sRetrofit uses.
     */
    public static <S> S createJsonService(PrinticularSDK sdk, Class<S> serviceClass) {
        retrofitGsonBuilder.baseUrl(sdk.getBaseUrl());

        // The user agent comes from the first SDK passed in and is kept for all later calls, even
        // if a later SDK reports a different one.
        if (sUserAgentInterceptor == null) {
            sUserAgentInterceptor = new UserAgentInterceptor(sdk.getUserAgent());
        }

        if (acceptLanguageInterceptor == null) {
            acceptLanguageInterceptor = new AcceptLanguageInterceptor();
        }
        // The builders are static and reused, so these contains checks stop each call from
        // stacking another copy of the same interceptor; OkHttp runs them in the order added.
        if (!sHttpClient.interceptors().contains(sUserAgentInterceptor)) {
            sHttpClient.addInterceptor(sUserAgentInterceptor);
        }

        if (!sHttpClient.interceptors().contains(acceptLanguageInterceptor)) {
            sHttpClient.addInterceptor(acceptLanguageInterceptor);
        }

        if (!sHttpClient.interceptors().contains(sHttpLoggingInterceptor)) {
            sHttpClient.addInterceptor(sHttpLoggingInterceptor);
        }

        retrofitGsonBuilder.client(sHttpClient.build());
        retrofitGsonBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        sRetrofit = retrofitGsonBuilder.build();
        return sRetrofit.create(serviceClass);
    }

}
